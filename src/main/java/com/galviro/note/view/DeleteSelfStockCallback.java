package com.galviro.note.view;

/**
 * The server's answer to deleting a self stock; the bar already shows the local result.
 */
class DeleteSelfStockCallback extends AddSelfStockCallback {

    DeleteSelfStockCallback(ProductBottomBar bar) {
        super(bar, "delete");
    }
}
