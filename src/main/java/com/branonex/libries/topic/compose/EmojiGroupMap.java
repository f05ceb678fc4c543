/*
 * Builds a static SparseArray once, at class load, that maps five integer group keys to lists of
 * emoji from the five emoji sets.
 */
package com.branonex.libries.topic.compose;

import android.util.SparseArray;

import com.dratetia.libraries.clui.text.emoji.EmojiFacesSet;
import com.dratetia.libraries.clui.text.emoji.EmojiFlagsSet;
import com.dratetia.libraries.clui.text.emoji.EmojiNatureSet;
import com.dratetia.libraries.clui.text.emoji.EmojiObjectsSet;
import com.dratetia.libraries.clui.text.emoji.EmojiSymbolsSet;
import com.dratetia.libraries.clui.text.emoji.Emojicon;

import java.util.Arrays;
import java.util.List;

public class EmojiGroupMap {

    public static SparseArray<List<Emojicon>> groups;

    static {
        groups = new SparseArray<>();
        // Keys 0 to 4 go in ascending order, so append keeps them sorted. Arrays.asList gives
        // fixed-size list views backed by each set's data array.
        groups.append(0, Arrays.asList(EmojiFacesSet.data));
        groups.append(1, Arrays.asList(EmojiNatureSet.data));
        groups.append(2, Arrays.asList(EmojiObjectsSet.data));
        groups.append(3, Arrays.asList(EmojiSymbolsSet.data));
        groups.append(4, Arrays.asList(EmojiFlagsSet.data));
    }
}
