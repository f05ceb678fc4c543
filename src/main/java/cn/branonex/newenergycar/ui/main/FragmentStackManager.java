/*
 * Process-wide stack of fragments paired with string tags, pushed, popped and cleared together so
 * both stacks keep the same depth and their tops describe the current fragment.
 */
package cn.branonex.newenergycar.ui.main;

import androidx.fragment.app.Fragment;

import java.util.Stack;

public class FragmentStackManager {
    private static final Object LOCK = new Object();
    private static FragmentStackManager instance;

    /**
     * Created lazily with double-checked locking; the lock is only taken while no instance exists
     * yet.
     */
    public static FragmentStackManager getInstance(){
        if(instance == null) {
            synchronized (LOCK) {
                if(instance == null) {
                    instance = new FragmentStackManager();
                }
            }
        }
        return instance;
    }

    private Stack<Fragment> fragments = new Stack<>();
    private Stack<String> tags = new Stack<>();

    private FragmentStackManager() {
    }

    public void clear(){
        fragments.clear();
        tags.clear();
    }

    public String getCurrentTag() {
        return tags.isEmpty()? null : tags.peek();
    }

    /**
     * An empty tag stack stands for both stacks being empty, since push, pop and clear change them
     * together.
     */
    public Fragment getCurrentFragment(){
        return tags.isEmpty()? null : fragments.peek();
    }

    /**
     * Discards the top pair and returns the new top, not the removed one: after pushing A then B,
     * a pop returns A, and popping again returns null.
     */
    public Fragment popFragment() {
        if (tags.isEmpty()) {
            return null;
        } else {
            fragments.pop();
            tags.pop();
            return getCurrentFragment();
        }
    }

    public int size() {
        return fragments.size();
    }

    public void push(Fragment fragment, String tag) {
        fragments.push(fragment);
        tags.push(tag);
    }
}
