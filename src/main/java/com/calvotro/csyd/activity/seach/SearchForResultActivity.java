/*
 * Shows template search results for a term, starting from the "product" extra sent by
 * SearchActivity and refreshing as the user edits the box. SendReqSearchInfo posts the trimmed
 * text to the search endpoint with xUtils, parses the reply with Gson into templateInfoData, and
 * on code 1 sends a message to handler. handler then builds a MoudleAdapter over the returned
 * list. requestSeq numbers each request so only the newest reply is shown. templateInfoData is
 * written before the message is sent and read when handler runs.
 */
package com.calvotro.csyd.activity.seach;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.calvotro.csyd.MyApplication;
import com.calvotro.csyd.R;
import com.calvotro.csyd.api.SeverUrl;
import com.calvotro.csyd.base.TitleActivity;
import com.calvotro.csyd.base.TitleGetBar;
import com.calvotro.csyd.bean.index.CmsVideoTemplateVO;
import com.calvotro.csyd.data.ReceivedData;
import com.calvotro.csyd.frament.modle.MoudleAdapter;
import com.calvotro.csyd.interf.ModleCallBack;
import com.calvotro.csyd.jump.JumpPlayVideo;
import com.calvotro.csyd.recycleview.SpacesItemDecoration;
import com.calvotro.csyd.utils.LoadingUtils;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class SearchForResultActivity extends TitleActivity implements View.OnClickListener,View.OnKeyListener {

    @ViewInject(R.id.ib_left_arrow)
    LinearLayout ib_left_arrow;
    @ViewInject(R.id.ib_back)
    ImageButton ib_back;
    @ViewInject(R.id.et_tv_search)
    EditText et_tv_search;
    @ViewInject(R.id.iv_search)
    ImageView iv_search;
    @ViewInject(R.id.recycler_search)
    RecyclerView recycler_search;
    @ViewInject(R.id.search)
    LinearLayout search;

    private String product;
    private MoudleAdapter moudleAdapter;
    private Intent intent;
    private ReceivedData.TemplateInfoData templateInfoData;
    private List<CmsVideoTemplateVO> dataObject;
    private ImageLoader mImageLoader;
    /**
     * Set by the first SendReqSearchInfo call, so the loading dialog appears only for the initial
     * search, not for requests made while typing.
     */
    private boolean isfirst;
    /**
     * Becomes true after the first filled result, so the spacing decoration is added once;
     * RecyclerView would otherwise stack another one on each search.
     */
    private boolean isfirstLine = false;
    /**
     * Counts requests sent; a reply whose captured number no longer equals it is dropped.
     */
    private int requestSeq;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TitleGetBar.getBar(this);
        setContentView(R.layout.activity_search_for_result);
        /**
         * 进入界面时隐藏键盘    SOFT_INPUT_STATE_HIDDEN
         */
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        x.view().inject(this);
        intent = getIntent();
        if(intent!=null){
            // Without the extra, product stays null, the box stays empty and the first request
            // searches for an empty string.
            product = intent.getStringExtra("product");
        }
        // initView fills the box before initET adds the TextWatcher, so the preset text fires no
        // extra request, and the explicit call below sends the single first one.
        initView();
        SendReqSearchInfo();
    }

    private void SendReqSearchInfo() {
        mImageLoader = ImageLoader.getInstance();
        if (!isfirst) {
            LoadingUtils.show(this);
            isfirst = true;
        }
        // Example: typing two letters quickly sends seq 1 then 2; if reply 1 arrives after request
        // 2 was sent, requestSeq is 2 and reply 1 is ignored.
        final int seq = ++requestSeq;
        RequestParams params = new RequestParams(SeverUrl.APP_TEMPLETE_SEARCH_URL);
        params.addBodyParameter("search", getEdText());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess( String result) {
                // The dialog is dismissed before the staleness check, so a dropped reply still
                // closes it; onFinished dismisses it again.
                LoadingUtils.cannel();
                Log.e("--result--", result);
                if (seq != requestSeq) {
                    return;
                }
                Gson gson = new Gson();
                templateInfoData = gson.fromJson(result, ReceivedData.TemplateInfoData.class);
                // Replies with any other code show nothing and leave the previous results on
                // screen.
                if (templateInfoData.code == 1) {
                    Message msg = new Message();
                    msg.what = 12345678;
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LoadingUtils.cannel(SearchForResultActivity.this, ex);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                LoadingUtils.cannel(SearchForResultActivity.this, cex);
            }

            @Override
            public void onFinished() {
                LoadingUtils.cannel();
            }
        });
    }
    private void initView() {
        if (product != null) {
            et_tv_search.setText(product);
        }
        ib_left_arrow.setOnClickListener(this);
        search.setOnClickListener(this);
        et_tv_search.setOnKeyListener(this);
        et_tv_search.setSelection(et_tv_search.getText().length());
        initET();
    }

    private String getEdText() {
        String etSearch = et_tv_search.getText().toString().trim();
        return etSearch;
    }

    private void initET() {
        et_tv_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }
            @Override
            public void afterTextChanged(Editable editable) {
                // Every edit sends a new request, so typing "abc" sends three. Each success posts
                // a message, but only the response to the latest request is shown.
                SendReqSearchInfo();
            }
        });
    }

    /**
     * Created while the activity is constructed on the main thread, so its messages run there and
     * may update the RecyclerView.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 12345678:
                    dataObject = templateInfoData.data;
                    if (dataObject != null && dataObject.size() > 0 && !dataObject.equals("[]")) {
                        // A two-column vertical staggered grid is set fresh for each filled
                        // result.
                        StaggeredGridLayoutManager staggeredGridLayoutManager =
                                new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                        recycler_search.setLayoutManager(staggeredGridLayoutManager);
                        if (!isfirstLine) {
                            if (recycler_search != null) {
                                SpacesItemDecoration decoration = new SpacesItemDecoration(5);
                                recycler_search.addItemDecoration(decoration);
                            }
                        }
                        if (dataObject != null && !dataObject.equals("[]")) {
                            // A new adapter is built over the returned list on every result, using
                            // the application context.
                            moudleAdapter = new MoudleAdapter(MyApplication.getInstance(), dataObject);
                            recycler_search.setAdapter(moudleAdapter);
                        }
                        moudleAdapter.notifyDataSetChanged();
                        isfirstLine = true;
                        // Each new adapter gets this callback, which opens the chosen template
                        // through JumpPlayVideo.
                        moudleAdapter.setModleCallBackListener(new ModleCallBack() {
                            @Override
                            public void OnItemClick(CmsVideoTemplateVO cvtv) {
                                JumpPlayVideo.startActivity(SearchForResultActivity.this, cvtv);
                            }
                        });
                    }else {
                        // A null or empty list shows a toast and keeps whatever results were
                        // displayed before.
                        Toast.makeText(SearchForResultActivity.this,"没有该产品",Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    };

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        // There is no action check, so Enter's down and up events are both consumed and the box
        // never gets a newline. Enter only hides the keyboard; searching is left to the
        // TextWatcher and the search button.
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            //隐藏键盘
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            return true;
        }
        return false;
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_left_arrow:
                // The arrow's background is swapped to arrow_feedback just before the screen
                // closes.
                ib_back.setBackground(getResources().getDrawable(R.drawable.arrow_feedback));
                finish();
                break;
            case R.id.search:
                // Re-sends the current text; the loading dialog does not reappear because isfirst
                // is already true.
                SendReqSearchInfo();
                break;
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Hides the keyboard only if a view still has focus, since getCurrentFocus can return null
        // here.
        if (getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow( getCurrentFocus().getWindowToken(), 0);
        }
    }
}
