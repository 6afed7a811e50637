package com.elvano.bcore.view;

/**
 * Holds the item listener of {@link com.elvano.bcore.view.layout.ListLayout}.
 */
public class ListDialog {

    public interface onItemsListener {
        /**
         * index and content describe the clicked item as ListLayout passes them.
         */
        void onClick(int index, String content);
    }
}
