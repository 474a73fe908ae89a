/*
 * Drives a search screen with a text box, five equally weighted tabs over a ViewPager of
 * SearchFragment pages, and a recommendation area listing hot words and past searches. Typing is
 * debounced by 500 ms, and the trimmed text is then handed to the fragment of the selected tab;
 * switching tabs re-sends the current text to the newly shown fragment. Every tab change goes
 * through showTabStatus, whether it starts from a tab click, a ViewPager swipe or a tapped hot or
 * history word. Hot words and history are both kept as JSON strings in one SharedPreferences file,
 * and hot words are shown from that cache first, then replaced when the server answers.
 */
package com.galviro.note.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import android.app.Dialog;

import com.galviro.note.R;
import com.galviro.note.adapter.FragmentPageAdapter;
import com.galviro.note.account2.FmStockProvider;
import com.galviro.note.fragment.BaseFragment;
import com.galviro.note.fragment.SearchFragment;
import com.galviro.note.http.HttpCallback;
import com.galviro.note.http.RequestManager;
import com.galviro.note.util.ViewFinder;
import com.galviro.note.view.ClearEditText;
import com.galviro.note.view.ConfirmDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchActivity extends BaseActivity implements ViewPager.OnPageChangeListener, TextWatcher, View.OnClickListener {

    private static final String TAG = "SearchActivity";
    private static final boolean DEBUG = false;

    /**
     * Name of the SharedPreferences file that holds both the search history and the hot-word
     * cache.
     */
    private static final String CACHE_FILE_NAME = "cache_search_history";
    /**
     * Used as a key inside the CACHE_FILE_NAME file, not as a file name of its own; see saveHot
     * and getHot.
     */
    private static final String CACHE_HOT_FILE_NAME = "cache_search_hot";
    private static final String CACHE_HISTORY_KEY = "search_key";

    ClearEditText mEditText;
    private View mSearchIcon;
    private View mLoadingIcon;

    private LinearLayout mNavLayout;
    private ViewPager mViewPager;
    GridView mHotSearch;

    private GridView mHistorySearch;
    private View mClearhistory;
    private View mHistoryLayout;


    private View mSearchResultLayout;
    private View mRecommendSearchLayout;

    /**
     * Tab views in the same order as mPagers and mTabFragments; an index into one of these lists
     * is used as an index into the others and as a ViewPager page.
     */
    final List<View> mTabList = new ArrayList<View>();
    private final List<BaseFragment> mTabFragments = new ArrayList<BaseFragment>();
    private final List<TabPager> mPagers = new ArrayList<TabPager>();

    /**
     * Runs on mBufferHandler after typing pauses; it reads the text when it runs, not when it was
     * posted, so only the latest input is searched.
     */
    private final Runnable mSearchRunnable = new Runnable() {
        @Override
        public void run() {
            final String key = String.valueOf(mEditText.getText().toString().trim());
            sendSearchKey(key);
        }
    };
    /**
     * Created on the main thread with the activity, so mSearchRunnable runs there and may touch
     * views.
     */
    private final Handler mBufferHandler = new Handler();

    {
        // Each tab gets its own Bundle whose "type" 0 to 4 matches its position; swapPosition
        // relies on this order.
        Bundle bundle = new Bundle();
        bundle.putInt("type", 0);
        mPagers.add(new TabPager("股票", SearchFragment.class, bundle));
        bundle = new Bundle();
        bundle.putInt("type", 1);
        mPagers.add(new TabPager("大咖", SearchFragment.class, bundle));
        bundle = new Bundle();
        bundle.putInt("type", 2);
        mPagers.add(new TabPager("笔记", SearchFragment.class, bundle));
        bundle = new Bundle();
        bundle.putInt("type", 3);
        mPagers.add(new TabPager("问股", SearchFragment.class, bundle));
        bundle = new Bundle();
        bundle.putInt("type", 4);
        mPagers.add(new TabPager("课程", SearchFragment.class, bundle));
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        FmStockProvider.loadStocks(getApplicationContext());
        setAppCommonTitle("搜索");
        // The grid first shows the cached list parsed below, which is empty on first run;
        // onSuccess of this request later replaces it.
        reqHotSearch();

        // mHotSearch is only assigned in initViews, so initViews must have run by this point.
        List<Object> hots = parserHotData(getHot());
        SearchAdapter searchAdapter = new SearchAdapter(this, hots);
        mHotSearch.setAdapter(searchAdapter);

        showSearchHistory();
    }

    @Override
    public void initViews() {
        mEditText = (ClearEditText) findViewById(R.id.input);
        mEditText.addTextChangedListener(this);
        // Opens the soft keyboard on the search field half a second after the views are set up.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(mEditText, 0);
            }
        }, 500);

        mSearchIcon = findViewById(R.id.search_icon);
        mLoadingIcon = findViewById(R.id.loading_icon);

        mNavLayout = (LinearLayout) this.findViewById(R.id.nav_layout);

        mViewPager = (ViewPager) this.findViewById(R.id.viewPager);
        // Keeping every page alive lets each fragment keep its own results while the user switches
        // between tabs.
        mViewPager.setOffscreenPageLimit(mPagers.size()); // 加载全部页面
        mViewPager.addOnPageChangeListener(this);

        mSearchResultLayout = findViewById(R.id.search_result_layout);
        mRecommendSearchLayout = findViewById(R.id.recommend_search_layout);
        mClearhistory = findViewById(R.id.clearhistory);
        mClearhistory.setOnClickListener(this);

        mHotSearch = (GridView) findViewById(R.id.hot_search);
        // Returning false lets the grid still scroll and handle item clicks; touching it only
        // closes the keyboard.
        mHotSearch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                hideInput();
                return false;
            }
        });
        mHotSearch.setOnItemClickListener(mItemClickListener);

        mHistorySearch = (GridView) findViewById(R.id.history_search);
        mHistorySearch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                hideInput();
                return false;
            }
        });
        mHistorySearch.setOnItemClickListener(mItemClickListener);

        mHistoryLayout = findViewById(R.id.history_layout);

        initFragment();
    }

    /**
     * Builds one tab view and one fragment per TabPager in the same order, so tab i, fragment i
     * and ViewPager page i line up.
     */
    private void initFragment() {
        for (int i = 0; i < mPagers.size(); i++) {
            TabPager pager = mPagers.get(i);
            View view = View.inflate(this, R.layout.include_search_title_view, null);
            TextView navTextView = (TextView) view.findViewById(R.id.title);
            navTextView.setText(pager.title);
            navTextView.setTag(pager);
            // Width 0 with weight 1 gives every tab an equal share of the nav layout.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            mNavLayout.addView(view, params);
            view.setOnClickListener(this);

            mTabList.add(view);

            try {
                // Each fragment gets its TabPager's bundle, so fragment i receives "type" i.
                SearchFragment fm = pager.clazz.newInstance();
                fm.setArguments(pager.bundle);
                fm.setAlias(pager.title);
                mTabFragments.add(fm);
            } catch (Exception ignored) {
            }
        }

        putChildFragments(mTabFragments);

        FragmentPageAdapter mTabFragmentPAdapter = new FragmentPageAdapter(getSupportFragmentManager(), mTabFragments);
        mViewPager.setAdapter(mTabFragmentPAdapter);

        // Selects the first tab through the normal click path, which also marks fragment 0 visible
        // and moves the pager to page 0.
        mTabList.get(0).performClick();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
    }

    @Override
    public void onClick(View view) {
        // Tabs are matched by identity against mTabList; clicks from any other view do nothing.
        if (mClearhistory == view) {
            clearHistorySearch();
        } else if (ListContains(mTabList, view)) {
            showTabStatus(view);
        }

    }

    @Override
    public void finish() {
        // While results are shown, finishing clears the query instead of closing; the empty text
        // makes afterTextChanged return to the recommendation view, so a second finish closes the
        // screen.
        if (mSearchResultLayout.getVisibility() == View.VISIBLE) {
            mEditText.setText("");
            hideInput();
        } else {
            super.finish();
        }
    }

    @Override
    public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(final int position) {
        // Swipes are routed through the tab's click so showTabStatus does all the bookkeeping; its
        // early return for an already selected tab keeps its own setCurrentItem call from
        // repeating that work.
        mTabList.get(position).performClick();
    }

    @Override
    public void onPageScrollStateChanged(final int state) {
    }

    @Override
    public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
    }

    @Override
    public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
        // Every change restarts the 500 ms wait before searching.
        sendToBuffer(s);
    }

    @Override
    public void afterTextChanged(final Editable s) {
        // Empty or whitespace-only text resets every fragment and brings back hot words and
        // history; the debounced runnable still fires and sends an empty key to the current
        // fragment.
        if (mEditText.getText().toString().trim().equals("")) {
            mRecommendSearchLayout.setVisibility(View.VISIBLE);
            mSearchResultLayout.setVisibility(View.INVISIBLE);
            for (BaseFragment fm : mTabFragments) {
                ((SearchFragment) fm).reset();
            }
            showSearchHistory();
            showSearchLoadingIcon(false);
        } else {
            mRecommendSearchLayout.setVisibility(View.GONE);
            mSearchResultLayout.setVisibility(View.VISIBLE);
        }
    }

    private void sendToBuffer(final CharSequence text) {
        // Removing the pending runnable first means a burst of typing produces one search, 500 ms
        // after the last change.
        mBufferHandler.removeCallbacks(mSearchRunnable);
        mBufferHandler.postDelayed(mSearchRunnable, 500);
    }

    /**
     * Searches only the fragment at getCurrentFragmentShownIndex, the index that showTabStatus
     * stores with setCurrentFragmentShownIndex; other tabs get the text when they are next
     * selected, through sendSwitchSearchKey. A bad index or cast is swallowed.
     */
    final void sendSearchKey(final String key) {
        final List<BaseFragment> mTabFragments = getChildFragments();
        final int position = getCurrentFragmentShownIndex();

        try {
            SearchFragment fmGroup = (SearchFragment) mTabFragments.get(position);
            fmGroup.search(key);
        } catch (Exception ignored) {
        }
    }

    public void showSearchLoadingIcon(boolean show) {
        // true swaps the search icon for the loading icon and false restores it; afterTextChanged
        // passes false when the query is cleared.
        if (show) {
            mSearchIcon.setVisibility(View.GONE);
            mLoadingIcon.setVisibility(View.VISIBLE);
        } else {
            mSearchIcon.setVisibility(View.VISIBLE);
            mLoadingIcon.setVisibility(View.GONE);
        }
    }

    private void sendSwitchSearchKey(final SearchFragment fm) {
        // Fragments not yet attached are skipped, so they get no search on this switch.
        if (fm.isAdded()) {
            fm.search(String.valueOf(mEditText.getText().toString().trim()));
        }
    }

    /**
     * Compares by reference, not equals, because tab views are matched as objects.
     */
    private boolean ListContains(final List<View> list, final View item) {
        for (View view : list) {
            if (view == item) {
                return true;
            }
        }
        return false;
    }

    /**
     * Selecting an already selected tab does nothing. Otherwise every tab is deselected and made
     * clickable, the old fragment is told it is hidden, the target fragment is shown and searched
     * with the current text, the keyboard closes and the pager moves. Example: with tab 1 selected
     * and tab 3 clicked, the first loop finds 1; the second deselects tabs 0 to 4, hides fragment
     * 1, then shows and searches fragment 3.
     */
    private void showTabStatus(final View tab) {
        // -1 means no tab is selected yet, as on the first call from initFragment; in that case no
        // fragment is hidden.
        int selectedPosition = -1;
        final int size = mTabList.size();
        for (int i = 0; i < size; i++) {
            if (mTabList.get(i).isSelected()) {
                selectedPosition = i;
            }
        }
        // The first loop is needed because the target may come before the selected tab, which this
        // loop only reaches after the target.
        for (int i = 0; i < size; i++) {
            View v = mTabList.get(i);
            if (v.isSelected()) {
                selectedPosition = i;
                if (tab == v) {
                    return;
                }
            }
            v.setClickable(true);
            v.setSelected(false);
            if (tab == v) {
                setCurrentFragmentShownIndex(i);
                if (selectedPosition != -1) {
                    mTabFragments.get(selectedPosition).onFragmentVisible(false);
                }

                SearchFragment fm = (SearchFragment) mTabFragments.get(i);
                fm.onFragmentVisible(true);
                sendSwitchSearchKey(fm);
                hideInput(this, mEditText);
                tab.setSelected(true);
                // The selected tab stops taking touches until another tab is chosen.
                tab.setClickable(false);
                mViewPager.setCurrentItem(i);
            }
        }
    }

    /**
     * Fixed description of one tab: its label, the fragment class to instantiate and the arguments
     * bundle.
     */
    private static class TabPager {
        String title;
        Class<SearchFragment> clazz;
        Bundle bundle;

        TabPager(String title, Class<SearchFragment> fragmentClass, Bundle bundle) {
            this.title = title;
            this.clazz = fragmentClass;
            this.bundle = bundle;
        }
    }

    public void hideInput() {
        hideInput(this, mEditText);
    }

    private void reqHotSearch() {
        // Posts with no parameters; on success the array is parsed, cached with saveHot for the
        // next launch and shown through a new adapter.
        RequestManager.getInstance().post(this, null, "/api/hotsearch.do", new HttpCallback<JSONArray>(JSONArray.class) {

            @Override
            public void onSuccess(JSONArray hotWords) {
                super.onSuccess(hotWords);
                List<Object> hots = parserHotData(hotWords.toString());
                saveHot(hotWords.toString());
                SearchAdapter searchAdapter = new SearchAdapter(SearchActivity.this, hots);
                mHotSearch.setAdapter(searchAdapter);
            }

        });
    }

    /**
     * Turns a JSON array of objects into Hot items, with missing fields becoming empty strings
     * through optString. Any error ends the loop and returns what was parsed so far; the empty
     * string from an empty cache and a non-object element both end it.
     */
    final List<Object> parserHotData(final String jsonStr) {
        List<Object> hots = new ArrayList<Object>();
        try {
            JSONArray array = new JSONArray(jsonStr);
            JSONObject object;
            for (int i = 0; i < array.length(); i++) {
                object = array.optJSONObject(i);
                hots.add(new Hot(object.optString("words"), object.optString("type"), object.optString("index")));
            }
        } catch (Exception e) {
        }
        return hots;
    }

    /**
     * One hot word: the text shown, a label shown as a tag when it is non-empty, and index, the
     * tab tag later passed to swapPosition.
     */
    private class Hot {
        String words;
        String type;
        String index;

        public Hot(String words, String type, String index) {
            super();
            this.words = words;
            this.type = type;
            this.index = index;
        }

    }

    /**
     * 翻译对应的Tag为viewpager索引位置
     */
    final int swapPosition(final Object tag) {
        // Unknown or null tags fall back to 0, the first tab. For example "question" gives 3, the
        // fourth TabPager, and "multiple" gives 4, the fifth.
        int position = 0;
        if ("stock".equals(tag)) {
            position = 0;
        } else if ("dk".equals(tag)) {
            position = 1;
        } else if ("note".equals(tag)) {
            position = 2;
        } else if ("question".equals(tag)) {
            position = 3;
        } else if ("multiple".equals(tag)) {
            position = 4;
        }

        return position;
    }

    /**
     * Re-reads history from preferences each time and builds a new adapter; with no entries the
     * whole history section is hidden.
     */
    final void showSearchHistory() {
        List<Object> historys = getSearchHistory();
        if (historys.size() > 0) {
            mHistoryLayout.setVisibility(View.VISIBLE);
            SearchAdapter history = new SearchAdapter(this, historys);
            mHistorySearch.setAdapter(history);
        } else {
            mHistoryLayout.setVisibility(View.GONE);
        }

    }

    private void clearHistorySearch() {
        // Only the yes branch deletes; showSearchHistory then finds an empty list and hides the
        // section.
        ConfirmDialog.ConfirmListener confirmListener = new ConfirmDialog.ConfirmListener() {

            @Override
            public void yes(final Dialog dialog) {
                dialog.dismiss();
                clearSearchHistory();
                showSearchHistory();
            }

            @Override
            public void no(final Dialog dialog) {
                dialog.dismiss();
            }
        };

        ConfirmDialog.AlertDialogBuilder builder = new ConfirmDialog.AlertDialogBuilder(this);
        builder.setMessage("确定清除历史搜索？").setListener(confirmListener).create().show();
    }

    /**
     * 搜索一条词时调用
     */
    private final AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
            // The word and its tab tag are read back from the cell's TextView, where
            // SearchAdapter.getView stored them.
            TextView searchKeyTextView = ((TextView) view.findViewById(R.id.content));
            final String title = searchKeyTextView.getText().toString();
            // Empty cells are the padding added by SearchAdapter and are ignored.
            if (!title.equals("")) {
                int postion = swapPosition(searchKeyTextView.getTag());
                // The tab is switched first, which searches it with the old text; setting the text
                // then starts the debounced search for the tapped word on that same tab.
                mTabList.get(postion).performClick();
                mEditText.setText(title);
                // Puts the cursor after the word so further typing adds to it.
                mEditText.setSelection(title.length());
            }
        }
    };

    /**
     * Fills grid cells from a mixed list of history maps, Hot items and empty-string padding.
     */
    static class SearchAdapter extends ArrayAdapter<Object> {

        private Context mContext;
        private List<Object> mData;

        SearchAdapter(final Context context, final List<Object> values) {
            super(context, 0, values);
            mContext = context;
            mData = values;
            // 补齐为偶数项
            if (mData.size() % 2 != 0) {
                // This adds to the caller's own list, so a list of 3 items becomes 4 for the
                // caller too.
                mData.add("");
            }
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // Recycled cells are reused; every branch below resets the text, the tag and the label
            // visibility so no stale data shows.
            if (view == null) {
                view = View.inflate(mContext, R.layout.item_search, null);
            }

            TextView title = (TextView) ViewFinder.findViewCached(view, R.id.content);
            TextView tag = (TextView) ViewFinder.findViewCached(view, R.id.tag);
            Object item = mData.get(position);
            if (item instanceof Map) {
                // History entries carry no type label, so the label view is hidden.
                tag.setVisibility(View.GONE);
                @SuppressWarnings("unchecked")
                Map<String, String> map = (Map<String, String>) item;
                title.setText(map.get("words"));
                title.setTag(map.get("index"));
            } else if (item instanceof Hot) {
                Hot hot = (Hot) item;
                title.setText(hot.words);
                title.setTag(hot.index);

                // An empty type, including a missing one that parserHotData turned into "", hides
                // the label.
                if ("".equals(hot.type)) {
                    tag.setVisibility(View.GONE);
                } else {
                    tag.setVisibility(View.VISIBLE);
                    tag.setText(hot.type);
                }
            } else {
                tag.setVisibility(View.GONE);
                title.setText("");
                title.setTag(null);
            }
            return view;
        }
    }

    /**
     * 保存搜索历史
     */
    public void saveHistory(final String words, final String index) {
        // Rebuilds the list with the new word first, then the stored entries in their order,
        // skipping any with the same words and stopping at 10 in total. Example: stored [a, b, c]
        // and saving b gives [b, a, c]; with 10 stored and a new word, the tenth old one is
        // dropped. Stored JSON that cannot be read counts as empty.
        SharedPreferences mPrefs = this.getSharedPreferences(CACHE_FILE_NAME, MODE_PRIVATE);
        String json = mPrefs.getString(CACHE_HISTORY_KEY, "");
        JSONArray olds;
        try {
            olds = new JSONArray(json);
        } catch (Exception e) {
            olds = new JSONArray();
        }

        // 融合新旧数据
        Map<String, JSONObject> maps = new LinkedHashMap<String, JSONObject>();

        // A LinkedHashMap keyed by words keeps insertion order and lets the first entry for a word
        // win, which is how the new entry pushes out its older copy.
        try {
            JSONObject entry = new JSONObject();
            entry.put("words", words);
            entry.put("index", index);
            maps.put(words, entry);
        } catch (Exception e) {
            e.printStackTrace();
        }

        for (int i = 0; i < olds.length(); i++) {
            try {
                JSONObject old = olds.getJSONObject(i);
                String oldWords = old.getString("words");
                // The cap is checked before each insert, so at most 10 entries are written;
                // entries that fail to read are skipped.
                if (maps.values().size() >= 10 || maps.containsKey(oldWords)) {
                    continue;
                }
                maps.put(oldWords, old);
            } catch (Exception ignored) {
            }
        }

        JSONArray arrays = new JSONArray();
        for (JSONObject jsonObject : maps.values()) {
            arrays.put(jsonObject);
        }

        // 保存更新
        mPrefs.edit().putString(CACHE_HISTORY_KEY, arrays.toString()).commit();
    }

    /** 搜索历史记录 */
    private List<Object> getSearchHistory() {
        // Returns maps with "words" and "index". An empty store fails to parse and gives an empty
        // list, and an entry missing either field ends reading there, keeping the entries before
        // it.
        SharedPreferences mPrefs = this.getSharedPreferences(CACHE_FILE_NAME, MODE_PRIVATE);
        String json = mPrefs.getString(CACHE_HISTORY_KEY, "");
        List<Object> hots = new ArrayList<Object>();
        JSONArray olds;
        try {
            olds = new JSONArray(json);
            for (int i = 0; i < olds.length(); i++) {
                JSONObject entry = olds.getJSONObject(i);
                Map<String, String> map = new HashMap<String, String>();
                map.put("words", entry.getString("words"));
                map.put("index", entry.getString("index"));
                hots.add(map);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return hots;
    }

    final void clearSearchHistory() {
        SharedPreferences mPrefs = this.getSharedPreferences(CACHE_FILE_NAME, MODE_PRIVATE);
        // Clears the whole file, which also removes the hot-word cache kept there by saveHot.
        mPrefs.edit().clear().commit();
    }

    public void saveHot(String json) {
        SharedPreferences mPrefs = this.getSharedPreferences(CACHE_FILE_NAME, MODE_PRIVATE);
        // Stores the raw JSON array text, which getHot reads back in the next onCreate.
        mPrefs.edit().putString(CACHE_HOT_FILE_NAME, json).commit();
    }

    public String getHot() {
        SharedPreferences mPrefs = this.getSharedPreferences(CACHE_FILE_NAME, MODE_PRIVATE);
        // Returns an empty string when nothing is cached, which parserHotData turns into an empty
        // list.
        return mPrefs.getString(CACHE_HOT_FILE_NAME, "");
    }
}
