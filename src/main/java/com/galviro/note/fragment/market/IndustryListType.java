package com.galviro.note.fragment.market;

import com.galviro.note.entity.TradeUpDown;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Gson type of the "industry" array that IndustryStockCallback maps.
 */
class IndustryListType extends TypeToken<List<TradeUpDown>> {
    final IndustryStockCallback callback;

    IndustryListType(IndustryStockCallback callback) {
        this.callback = callback;
    }
}
