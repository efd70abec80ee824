/*
 * Lets the user type a search term, keeps a history of past terms in a local SQLite records table,
 * and hands the chosen term to SearchForResultActivity under the "product" extra. onCreate injects
 * the views and calls initData, which wires the Enter key, the search button and taps on history
 * cells. A new term is checked with hasData and inserted only when absent, so these paths never
 * add a duplicate name. queryData then reloads the grid. The grid adapter owns the current Cursor,
 * which is closed when the adapter is replaced and again in onDestroy.
 */
package com.calvotro.csyd.activity.seach;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CursorAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.calvotro.csyd.R;
import com.calvotro.csyd.base.TitleActivity;
import com.calvotro.csyd.base.TitleGetBar;
import com.calvotro.csyd.db.RecordSQLiteOpenHelper;
import com.calvotro.csyd.utils.ImmUtils;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class SearchActivity extends TitleActivity implements View.OnClickListener {
    @ViewInject(R.id.et_search)
    EditText et_search;
    @ViewInject(R.id.gridview1)
    GridView gridview1;
    @ViewInject(R.id.ib_left_arrow)
    LinearLayout ib_left_arrow;
    @ViewInject(R.id.search)
    LinearLayout search;
    /**
     * Last trimmed term read by aboutDbData; only that method writes or reads it.
     */
    private String et_NewsProduct;
    private String mProduct = " ";
    //定义一个SQLiteOpenHelpber的引用，即使作为数据库帮助类
    private RecordSQLiteOpenHelper helper;
    //定义一个SQLiteDatabase的引用，即为使用的数据哭池类
    private SQLiteDatabase db;
    //定义一个SimpleCursorAdapter的引用，是SimpleCursorAdapter的引用
    private SimpleCursorAdapter adapter;
    /**
     * 隐藏键盘的类 InputMethodManager
     **/
    private InputMethodManager manager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TitleGetBar.getBar(this);
        setContentView(R.layout.activity_search);
        /**
         * 得到隐藏键盘的类 InputMethodManager
         */
        manager = ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE));
        /**
         * 进入界面时显示键盘    SOFT_INPUT_STATE_VISIBLE
         */
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        // Injection runs after setContentView so the @ViewInject fields find their views in the
        // inflated layout, and initData must follow it because it uses those fields.
        x.view().inject(this);
        initData();
    }



    private void initData() {
        ib_left_arrow.setOnClickListener(this);
        search.setOnClickListener(this);

        //2. 创建RecordSQLiteOpenHelper对象
        helper = new RecordSQLiteOpenHelper(this);
        //3.查询数据
        queryData("");
        //使EditText中的内容一直在输入框末尾
        et_search.setSelection(et_search.getText().length());
        et_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down half of Enter acts, so one press starts one search; other keys
                // return false and keep their normal editing behaviour.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {

                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    // Empty trimmed text shows a toast and returns false, so no screen opens and
                    // nothing is stored; for example "  " trims to "" and is rejected.
                    if(getEdText()==null || TextUtils.isEmpty(getEdText())||getEdText()==""){
                        Toast.makeText(SearchActivity.this, "输入后再查询!", Toast.LENGTH_SHORT).show();
                        return false;
                    }else {
                        Intent intent = new Intent(SearchActivity.this, SearchForResultActivity.class);
                        intent.putExtra("product", getEdText());
                        startActivity(intent);
                    }
                    // The history update comes after the result screen is started, and the text
                    // stays in the box on this path, unlike the button path in aboutDbData.
                    boolean hasData = hasData(getEdText());
                    if (!hasData) {
                        // queryData("") afterwards reloads all history, so the new entry appears
                        // first.
                        insertData(getEdText());
                        //2.查询数据
                        queryData("");
                    }

                    return true;
                }
                return false;
            }
        });
        gridview1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The term is read from the cell's text1 view, which the adapter fills from the
                // name column, so a tap reopens results for that stored term without touching the
                // database.
                TextView textView = (TextView) view.findViewById(R.id.text1);
                String product = textView.getText().toString();
                Intent intent = new Intent(SearchActivity.this, SearchForResultActivity.class);
                intent.putExtra("product", product);
                startActivity(intent);
            }
        });
    }

    /**
     * Reads the box afresh on each call, so the Enter handler gets the same trimmed text across
     * its several calls.
     */
    private String getEdText() {
        String etED =et_search.getText().toString().trim();
        return etED;
    }

    //获取数据库中的数据,进行操作数据库
    private void aboutDbData() {
        //1.插入数据
        et_NewsProduct = et_search.getText().toString().trim();
        // Same empty check as the Enter handler; unlike it, this path clears the box after
        // starting the result screen and does not refresh the grid.
        if (et_NewsProduct == null|| TextUtils.isEmpty(et_NewsProduct)) {
            Toast.makeText(this, "输入后再查询!", Toast.LENGTH_SHORT).show();
            return;
        } else {
            // Only non-empty trimmed text is stored and searched.
            if (!TextUtils.isEmpty(et_NewsProduct)) {
                boolean hasData = hasData(et_search.getText().toString().trim());
                if (!hasData) {
                    insertData(et_NewsProduct);
                }
                Intent intent = new Intent(this, SearchForResultActivity.class);
                intent.putExtra("product", et_NewsProduct);
                startActivity(intent);
                et_search.setText("");
            }
            return;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_left_arrow:
                ImmUtils.cannel(getApplication());
                finish();
                break;
            case R.id.search:
                // aboutDbData may start SearchForResultActivity, and this screen closes either
                // way, so an empty term shows its toast and still leaves.
                aboutDbData();
                finish();
                break;
        }
    }

    //往数据库中插数据
    private void insertData(String tempName) {
        db = helper.getWritableDatabase();
        // The name is bound as an argument rather than spliced into the SQL, so quotes in a term
        // are stored as typed.
        db.execSQL("insert into records(name) values(?)", new Object[]{tempName});
        db.close();
    }

    //查询数据库中的数据
    private void queryData(String tempName) {
        // The term is wrapped in % signs, so "" gives "%%" and lists every record while "ab"
        // matches any name containing ab; order by id desc puts the newest first, and id is
        // aliased to _id because CursorAdapter needs that column.
        Cursor cursor = helper.getReadableDatabase().rawQuery(
                "select id as _id,name from records where name like ? order by id desc ",
                new String[]{"%" + tempName + "%"});
        // The previous cursor is closed before the new adapter takes over, so each reload leaves
        // at most one cursor open.
        if (adapter != null && adapter.getCursor() != null) {
            adapter.getCursor().close();
        }
        //创建adapter适配器对象，装入模糊搜索的结果
        adapter = new SimpleCursorAdapter(this, R.layout.gridview_list, cursor,
                new String[]{"name"}, new int[]{R.id.text1},
                CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);
        // A fully transparent selector means tapped cells show no highlight.
        gridview1.setSelector(new ColorDrawable(0));
        gridview1.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    //判断数据库中是否已经存在该条记录
    private boolean hasData(String tempName) {
        Cursor cursor = helper.getReadableDatabase().rawQuery(
                "select id as _id,name from records where name =?",
                new String[]{tempName});
        //判断是否有下一个
        try {
            // moveToNext is true when at least one row has exactly this name; the finally block
            // closes the cursor on both outcomes.
            return cursor.moveToNext();
        } finally {
            cursor.close();
        }
    }

    /**
     * 点击空白处隐藏键盘
     **/
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Activity.onTouchEvent only receives touches that no view consumed, so a press on blank
        // space hides the keyboard; the focus check avoids calling getWindowToken on null.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDestroy() {
        // Closes the grid's last cursor, since queryData only closes the previous one when
        // replacing it.
        if (adapter != null && adapter.getCursor() != null) {
            adapter.getCursor().close();
        }
        super.onDestroy();
    }
}
