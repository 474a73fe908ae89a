package com.galviro.note.activity.trade;

import com.galviro.note.activity.WebAppActivity;

/**
 * 券商开户/交易页面: loads the broker's page given as "url" (TradingInnerMethod.trading).
 */
public class HLZQOpenActivity extends WebAppActivity {
}
