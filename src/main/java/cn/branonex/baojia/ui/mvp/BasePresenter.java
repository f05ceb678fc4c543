/*
 * The constructor stores the view, builds the model through createModel, then calls init, so
 * subclass init code can already use both view and model.
 */
package cn.branonex.baojia.ui.mvp;

/**
 * presenter基类
 */

public abstract class BasePresenter<V, M> {

    public V view;
    public M model;

    public BasePresenter(V view) {
        this.view = view;
        this.model = createModel();
        init();
    }

    protected abstract void init();

    /**
     * 创建一个model并返回
     */
    protected abstract M createModel();


    public M getModel() {
        return model;
    }

    public V getView() {
        return view;
    }
}
