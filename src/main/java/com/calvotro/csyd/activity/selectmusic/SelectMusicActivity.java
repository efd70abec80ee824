/*
 * Lets the user pick background music from either a server-supplied recommended list ("tj") or the
 * songs on the device ("bd"), preview it, and cut it to the template's length before moving on to
 * WorksCreateActivity. Most interaction arrives as NotificationCenter events registered in
 * onCreate. Cut_SDK's music state decides whether each event's row index refers to tjadapter's or
 * adapter's list. A single MediaPlayer is shared by all previews, and old_position and
 * old_play_position remember the previously active row so it can be collapsed or stopped. Every
 * path that commits a song registers an AboutUpdate and a File with Cut_SDK's upload file and then
 * starts WorksCreateActivity.
 */
package com.calvotro.csyd.activity.selectmusic;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.andview.refreshview.XRefreshView;
import com.calvotro.csyd.MyApplication;
import com.calvotro.csyd.R;
import com.calvotro.csyd.api.SeverUrl;
import com.calvotro.csyd.bean.AboutUpdate;
import com.calvotro.csyd.bean.CmsSong;
import com.calvotro.csyd.bean.Song;
import com.calvotro.csyd.bean.create.WorksCreateActivity;
import com.calvotro.csyd.constant.NotificationKey;
import com.calvotro.csyd.data.ReceivedData;
import com.calvotro.csyd.dialog.LoadingDialog;
import com.calvotro.csyd.helper.UIHelper;
import com.calvotro.csyd.integrate.Cut_SDK;
import com.calvotro.csyd.notification.NotificationCenter;
import com.calvotro.csyd.notification.NotificationListener;
import com.calvotro.csyd.recycleview.RecyclerViewDivider;
import com.calvotro.csyd.utils.AppUtil;
import com.calvotro.csyd.utils.CutMp3Utils;
import com.calvotro.csyd.utils.LoadingUtils;
import com.calvotro.csyd.utils.Md5Utils;
import com.calvotro.csyd.utils.MusicUtils;
import com.calvotro.csyd.utils.ProUtils;
import com.calvotro.csyd.utils.TimeUtils;
import com.calvotro.csyd.utils.ToastUtils;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 选择音乐
 */
public class SelectMusicActivity extends Activity implements View.OnClickListener, NotificationListener {

    private ImageView img_back;

    private TextView is_ok;

    private TextView tj_music; //推荐音乐

    private TextView bd_music; //手机本地

    private RecyclerView rv_music;

    /**
     * Adapter for device songs. Only initValue assigns it, so "bd" events rely on the local tab
     * having been opened at least once.
     */
    private MyMusicAdapter adapter;

    /**
     * Adapter for recommended songs. The handler assigns it once the server list arrives, and
     * every "tj" event, including SONG_SUCCESS, dereferences it.
     */
    private TJMusicAdapter tjadapter;

    private LinearLayoutManager layoutManager;

    private XRefreshView xRefreshView;

    // 被选中的颜色
    private int color_sel = 0;

    // 未被选中的颜色
    private int color_no_sel = 0;

    //裁剪音乐的路径
    private String path = "";

    //裁剪音乐的名字
    private String musicname = "";

    //播放器
    private MediaPlayer mediaPlayer = new MediaPlayer();

    // 裁剪进度条的w占总的宽度的比例
    private float scale_width = 0;

    // 时长bar的w占总的宽度的比例
    private float scale_width_right = 0;

    /**
     * Holds tjadapter's list while a "tj" event is handled; it is reassigned from tjadapter at
     * each use.
     */
    private List<CmsSong> cmssongList;

    //开始时间的秒数
    private double startSS = 0;

    private double endSS = 0;

    //开始时间
    private int startS = 0;

    //结束时间
    private int endS = 0;

    //防止后绘制条和原先裁剪的条重叠是开始的判断令变量
    private int runCount = 0;

    //正在被操作的裁剪条的下标
    private int position = 0;

    /**
     * With no fraction digits, the pattern rounds the computed start second to a whole number, for
     * example 13.8 to "14", which is then parsed back to an int.
     */
    private DecimalFormat df = new DecimalFormat("######0");

    //手机上的歌曲list
    private ArrayList<Song> list;

    /**
     * Holds adapter's list during the "bd" branch of a trim event.
     */
    private ArrayList<Song> songList;

    //传递音乐的路径
    private String selpath = "";

    private String fenLiData = null;

    private Handler han = new Handler();

    /**
     * Created by the USE event just before cutMusic and dismissed by the cut worker when it ends,
     * whether or not the cut succeeded.
     */
    private LoadingDialog dialog;

    /**
     * False after each tab switch, so the first cut-frame tap on the new list does not touch
     * old_position, which still indexes the previous list.
     */
    private boolean isfirst;

    /**
     * Same role as isfirst, but for the play toggle and old_play_position.
     */
    private boolean isfirstplay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_music);
        MyApplication.addActvity(this);
        color_sel = getResources().getColor(R.color.black);
        color_no_sel = getResources().getColor(R.color.tv_pay);
        // The SONG_SUCCESS handler sets the same Cut_SDK flag to true.
        Cut_SDK.getInstance().setDownState(true);

        // Every key registered here is dispatched in onNotification, and onDestroy removes this
        // listener for all of them at once.
        NotificationCenter.defaultCenter.addListener("show_cut_frame", this);
        NotificationCenter.defaultCenter.addListener("rl_cut_item_wh", this);
        NotificationCenter.defaultCenter.addListener("music_file_add", this);
        NotificationCenter.defaultCenter.addListener("rl_anxia", this);

        NotificationCenter.defaultCenter.addListener(NotificationKey.USE, this);
        NotificationCenter.defaultCenter.addListener(NotificationKey.STARTPLAY, this);
        NotificationCenter.defaultCenter.addListener(NotificationKey.STARTPLAYTJ, this);
        NotificationCenter.defaultCenter.addListener(NotificationKey.SONG_CHANGE_DATA, this);
        NotificationCenter.defaultCenter.addListener(NotificationKey.SONG_SUCCESS, this);

        // Views must be looked up before the listeners and the refresh view can be attached to
        // them.
        init();
        initlinstener();
        initRefreshView();
        // 默认选中推荐音乐
        Cut_SDK.getInstance().setMusicState("tj");
        // Loads the recommended list at startup. Unlike changeColor(0), this does not recolour the
        // tab labels.
        sendReqSongList();
    }

    /**
     * Looks up views, including v_tj, v_bd and ll_sel, which are declared further down in the
     * class.
     */
    private void init() {
        img_back = (ImageView) findViewById(R.id.img_back);
        is_ok = (TextView) findViewById(R.id.is_ok);
        bd_music = (TextView) findViewById(R.id.bd_music);
        tj_music = (TextView) findViewById(R.id.tj_misic);
        v_tj = (View) findViewById(R.id.v_tj);
        v_bd = (View) findViewById(R.id.v_bd);
        rv_music = (RecyclerView) findViewById(R.id.rv_music);
        xRefreshView = (XRefreshView) findViewById(R.id.xrefreshview);
        ll_sel = (LinearLayout)findViewById(R.id.ll_sel);

        rv_music.setHasFixedSize(true);
    }

    // 初始化下拉刷新OR上拉加载更多控件
    private void initRefreshView() {
        // 刷新时，指示器至少显示1秒
        xRefreshView.setPinnedTime(1000);
        //支持横向拖动
        xRefreshView.setMoveForHorizontal(true);
        // Pull-up loading is enabled, but the listener below only ends the indicator on a timer
        // and never requests more songs.
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setAutoLoadMore(false);
        xRefreshView.enableReleaseToLoadMore(true);
        xRefreshView.enableRecyclerViewPullUp(true);
        xRefreshView.enablePullUpWhenLoadCompleted(true);

        //设置监听器
        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                // The handler is created on the main thread, so stopRefresh runs there 500 ms
                // after the pull.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        xRefreshView.stopRefresh();
                    }
                }, 500);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Marks loading as complete after one second. No data is added.
                        xRefreshView.setLoadComplete(true);
                    }
                }, 1000);
            }
        });

    }

    private void initlinstener() {
        img_back.setOnClickListener(this);
        is_ok.setOnClickListener(this);
        bd_music.setOnClickListener(this);
        tj_music.setOnClickListener(this);
        is_ok.setOnClickListener(this);
    }

    /**
     * Builds the device-song list. MusicUtils.getMusicData supplies the songs, then a fresh layout
     * manager is installed, and the divider is added only if isfirstjoin is still false. Because
     * the handler shares that flag, only one divider is ever added, whichever tab loads first.
     */
    private void initValue() {
        list = new ArrayList<Song>();

        //初始化本地歌曲的数据
        list = MusicUtils.getMusicData(this);

        //构建每个item
        layoutManager = new LinearLayoutManager(this);

        //设置布局管理器
        rv_music.setLayoutManager(layoutManager);

        //增加分隔线
        if (!isfirstjoin) {
            rv_music.addItemDecoration(new RecyclerViewDivider(getApplication(), LinearLayoutManager.VERTICAL, 1, ContextCompat.getColor(getApplication(), R.color.m_lines)));
            isfirstjoin = true;
        }

        // With a null or empty result the list is cleared with a null adapter, while the adapter
        // field keeps whatever it held before.
        if (list != null && list.size() > 0 && !list.equals("[]")) {
            adapter = new MyMusicAdapter(this, list);

            rv_music.setAdapter(adapter);
        } else {
            rv_music.setAdapter(null);
        }
    }

    //请求推荐歌曲列表
    private void sendReqSongList() {
        LoadingUtils.show(this);
        RequestParams params = new RequestParams(SeverUrl.APP_SONG_URL);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("==Result==", result);
                // The indicator is dismissed before parsing, so it is already gone whether the
                // response code says success or failure.
                LoadingUtils.cannel();
                Gson gson = new Gson();
                // The parsed response is kept in a field: the handler reads it to build tjadapter,
                // and STARTPLAYTJ reads song paths from it by row index.
                appReqData = gson.fromJson(result, ReceivedData.UpSongCouponsVoData.class);
                if (appReqData.code == 1) {
                    Message msg = new Message();
                    msg.what = 123456;
                    handler.sendMessage(msg);
                } else {
                    // Any code other than 1 shows the server's message as a toast and leaves the
                    // current list unchanged.
                    Toast.makeText(SelectMusicActivity.this, appReqData.message, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On a network or parse error the indicator is dismissed and nothing else changes.
                Log.i("==ex err==", ex.toString());
                LoadingUtils.cannel();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                Log.i("==cex err==", cex.toString());
            }

            @Override
            public void onFinished() {
                Log.i("==err==", "filed");
            }
        });
    }

    /**
     * The most recent parsed song-list response. STARTPLAYTJ assumes its data list lines up, row
     * for row, with tjadapter.songList.
     */
    ReceivedData.UpSongCouponsVoData appReqData = null;

    /**
     * Initialised as a field while the activity is being constructed on the main thread, so
     * handleMessage runs on the UI thread and may touch the RecyclerView.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 123456 is the only message code sent here, and it comes from sendReqSongList's
            // success path.
            if (msg.what == 123456) {

                // The first list shown sets up the layout manager and the single divider. On later
                // loads the existing ones are reused.
                if (!isfirstjoin) {

                    //构建每个item
                    layoutManager = new LinearLayoutManager(SelectMusicActivity.this);

                    //设置布局管理器
                    rv_music.setLayoutManager(layoutManager);

                    //增加分隔线
                    rv_music.addItemDecoration(new RecyclerViewDivider(getApplication(), LinearLayoutManager.VERTICAL, 1, ContextCompat.getColor(getApplication(), R.color.m_lines)));
                    isfirstjoin = true;
                }

                // An empty or missing data list leaves the previously set adapter on screen.
                if (appReqData.data != null && appReqData.data.size() > 0 && !appReqData.data.equals("[]")) {

                    tjadapter = new TJMusicAdapter(SelectMusicActivity.this, appReqData.data);

                    rv_music.setAdapter(tjadapter);
                }
            }
        }
    };

    /**
     * Set once and never reset, so later reloads of either list do not stack extra dividers.
     */
    private boolean isfirstjoin = false;

    /**
     * The two tab buttons switch lists and stop any preview. The back button closes the screen.
     * The confirm button opens WorksCreateActivity without registering a file itself.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tj_misic:
                // changeColor runs before the state is set. For "bd" the list is rebuilt
                // synchronously, and for "tj" the request completes later, by which time the state
                // is already "tj".
                changeColor(0);
                Cut_SDK.getInstance().setMusicState("tj");
                if (null != mediaPlayer) {
                    // stop leaves the player stopped; every later playback path calls reset first,
                    // so the player can be reused.
                    mediaPlayer.stop();
                }

                break;
            case R.id.bd_music:
                changeColor(1);
                Cut_SDK.getInstance().setMusicState("bd");
                if (null != mediaPlayer) {
                    mediaPlayer.stop();
                }
                break;
            case R.id.is_ok:
                UIHelper.startActivity(this, WorksCreateActivity.class);
                finish();
                break;
        }
    }

    private View v_tj;
    private View v_bd;
    private LinearLayout ll_sel;

    /**
     * 改变本地音乐和推荐音乐字体的颜色
     *
     * @param index 当是0的时候是推荐音乐
     */
    private void changeColor(int index) {
        isfirst = false;
        isfirstplay = false;
        if (index == 0) {
            // ll_sel is enabled only while the recommended list is showing.
            ll_sel.setEnabled(true);
            tj_music.setTextColor(color_sel);
            bd_music.setTextColor(color_no_sel);
            sendReqSongList();
        } else {
            ll_sel.setEnabled(false);
            bd_music.setTextColor(color_sel);
            tj_music.setTextColor(color_no_sel);
            initValue();
        }
    }

    /**
     * Row index of the last show_cut_frame event. It is used to collapse that row when another row
     * is tapped.
     */
    private int old_position = 0;

    /**
     * Row index of the last play toggle. It is used to switch off that row's play flag when
     * another row starts.
     */
    private int old_play_position = 0;

    @Override
    public boolean onNotification(NotificationListener.Notification notification) {
        // Toggles the tapped row's trim frame and resets its time-changed flag. A different
        // previously open row is collapsed. Example: after row 2 is opened, tapping row 5 sets row
        // 2's is_click to false, redraws it, and opens row 5; tapping row 2 again instead just
        // closes it.
        if (notification.key.equals("show_cut_frame")) {
            int position = (int) notification.arg1;

            String musicState = Cut_SDK.getInstance().getMusicState();

            if (musicState.equals("tj")) {
                List<CmsSong> songList = tjadapter.songList;

                path = songList.get(position).getSongpath();

                musicname = songList.get(position).getSongname();

                //设置正在裁剪的选择框
                if (tjadapter.songList.get(position).is_click) {
                    tjadapter.songList.get(position).is_click = false;

                } else {
                    tjadapter.songList.get(position).is_click = true;
                }

                tjadapter.songList.get(position).is_change_time = false;

                // On the first tap after a tab switch the else branch only arms isfirst, because
                // old_position may belong to the other list.
                if (isfirst && position != old_position) {
                    tjadapter.songList.get(old_position).is_click = false;

                    tjadapter.songList.get(old_position).is_change_time = false;

                    tjadapter.notifyItemChanged(old_position);

                } else {
                    isfirst = true;
                }

                tjadapter.notifyItemChanged(position);
            } else {
                // Same toggle-and-collapse logic as above, applied to the device-song adapter.
                ArrayList<Song> songList = adapter.songList;

                path = songList.get(position).path;

                musicname = songList.get(position).song.toString();

                //设置正在裁剪的选择框
                if (adapter.songList.get(position).is_click) {
                    adapter.songList.get(position).is_click = false;

                } else {
                    adapter.songList.get(position).is_click = true;
                }

                songList.get(position).is_change_time = false;

                if (isfirst && position != old_position) {
                    adapter.songList.get(old_position).is_click = false;

                    adapter.songList.get(old_position).is_change_time = false;

                    adapter.notifyItemChanged(old_position);

                } else {
                    isfirst = true;
                }

                adapter.notifyItemChanged(position);
            }

            old_position = position;

        } else if (notification.key.equals("music_file_add")) { //获取了用户选的音乐
            int position = (int) notification.arg1;

            String musicState = Cut_SDK.getInstance().getMusicState();

            if (musicState.equals("tj")) {
                cmssongList = tjadapter.songList;

                path = cmssongList.get(position).getSongpath();

                musicname = cmssongList.get(position).getSongname();

                //设置正在裁剪的选择框
                if (tjadapter.songList.get(position).is_click) {
                    tjadapter.songList.get(position).is_click = false;
                } else {
                    tjadapter.songList.get(position).is_click = true;
                }

                cmssongList.get(position).is_change_time = false;

                tjadapter.notifyItemChanged(position);

                // Recommended songs are played and uploaded from Cut_SDK.SAVE_SONG_PATH joined
                // with the song's relative path.
                selpath = Cut_SDK.SAVE_SONG_PATH + cmssongList.get(position).getSongpath();

                if (!TextUtils.isEmpty(selpath)) {
                    AboutUpdate au = new AboutUpdate();
                    au.setId("");
                    au.setPath(selpath);
                    au.setNewname("upMusic_" + AppUtil.createRandom(false, 16) + ".mp3");
                    au.setType("music");
                    Cut_SDK.getInstance().getUploadFile().setAboutUpdateList(au);

                    File musicfile = new File(selpath);
                    Cut_SDK.getInstance().getUploadFile().setMusicFile(musicfile);

                    UIHelper.startActivity(this, WorksCreateActivity.class);
                    // Only the recommended branch finishes this activity after starting the next
                    // one; the local branch below leaves it open.
                    finish();
                }
            } else {
                ArrayList<Song> songList = adapter.songList;

                path = songList.get(position).path;

                musicname = songList.get(position).song.toString();

                //设置正在裁剪的选择框
                if (adapter.songList.get(position).is_click) {
                    adapter.songList.get(position).is_click = false;
                } else {
                    adapter.songList.get(position).is_click = true;
                }

                songList.get(position).is_change_time = false;

                adapter.notifyItemChanged(position);

                // Device songs are registered by their own path, with no prefix.
                selpath = songList.get(position).path;

                if (!TextUtils.isEmpty(selpath)) {
                    AboutUpdate au = new AboutUpdate();
                    au.setId("");
                    au.setPath(selpath);
                    au.setNewname("upMusic_" + AppUtil.createRandom(false, 16) + ".mp3");
                    au.setType("music");
                    Cut_SDK.getInstance().getUploadFile().setAboutUpdateList(au);

                    File musicfile = new File(selpath);
                    Cut_SDK.getInstance().getUploadFile().setMusicFile(musicfile);

                    UIHelper.startActivity(this, WorksCreateActivity.class);
                }
            }

            // Logs the path of the song that was just selected.
            Log.w("=cut song=", path);

        } else if (notification.key.equals("rl_cut_item_wh")) { //当裁剪的时候我们做的事情

            int lastLeft_a = (int) notification.arg;
            // The template's duration in seconds sets the length of the cut window.
            int frame = TimeUtils.formatTimeToS(Cut_SDK.getInstance().getTemplatetime()); //视频长度的时长

            int fl_center_view_w = (int) notification.arg2;

            position = (int) notification.arg3;

            String time = String.valueOf(notification.object);

            //计算开始时间比例
            scale_width = (float) lastLeft_a / (float) fl_center_view_w;

            int sum = TimeUtils.formatTimeToS(time); //歌曲的时间总时长

            Log.w("=cut sum=", sum + "");
            Log.w("=cut frame=", frame + "");

            // The offset fraction is scaled over the slack, which is the song length minus the
            // video length, so a fully dragged bar ends at the song's end. Example: for a 100 s
            // song and a 30 s video, the slack is 70, and an offset of 120 of 600 px gives 0.2 ×
            // 70 = 14, so the window is 14 to 44. Songs no longer than the video keep sum as their
            // full length.
            if (sum > frame) { //歌曲长度大于视频时长
                sum = sum - frame;
            }

            //开始时间
            startSS = Double.parseDouble(String.valueOf(scale_width)) * sum;
            startS = Integer.valueOf(df.format(startSS));

            // A negative drag offset would give a negative start, so the start is clamped to zero.
            if (startS < 0) {
                startS = 0;
            }

            endS = startS + frame;

            // This keeps the end at the song length and moves the start back by frame, so the
            // window stays frame seconds long unless the song is shorter than frame. For a 40 s
            // song and a 30 s video, the end is 40 and the start is 10.
            if (endS > TimeUtils.formatTimeToS(time)) {
                endS = TimeUtils.formatTimeToS(time);
                startS = endS - frame;
                if (startS < 0) {
                    startS = 0;
                }

            }

            Log.w("=cut startS ends=", startS + " " + endS);

            // TimeUtils.formatTime is given milliseconds, hence the times 1000.
            String StrStart = TimeUtils.formatTime(startS * 1000);

            String StrEnd = TimeUtils.formatTime(endS * 1000);

            Log.w("=cut StrStart StrEnd=", StrEnd + " " + StrStart);

            String musicState = Cut_SDK.getInstance().getMusicState();

            if (musicState.equals("tj")) {
                cmssongList = tjadapter.songList;
                // Saves the formatted window and the pixel offset on the row, marks the row as
                // time-changed, and redraws it.
                cmssongList.get(position).startS = String.valueOf(StrStart);
                cmssongList.get(position).endS = String.valueOf(StrEnd);
                cmssongList.get(position).is_change_time = true;
                cmssongList.get(position).start_addr = lastLeft_a;
                tjadapter.notifyItemChanged(position);
                try {
                    // The player may be playing or stopped, and reset returns it to the idle state
                    // that setDataSource requires.
                    mediaPlayer.reset();
                    mediaPlayer.setDataSource(Cut_SDK.SAVE_SONG_PATH + cmssongList.get(position).getSongpath());
                    mediaPlayer.prepare();
                    // Preview playback starts at the computed start second, converted to
                    // milliseconds.
                    mediaPlayer.seekTo(startS * 1000);
                    mediaPlayer.start();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                songList = adapter.songList;
                songList.get(position).startS = String.valueOf(StrStart);
                songList.get(position).endS = String.valueOf(StrEnd);
                songList.get(position).is_change_time = true;
                songList.get(position).start_addr = lastLeft_a;
                adapter.notifyItemChanged(position);
                try {
                    mediaPlayer.reset();
                    // The device-song preview reads the path from list, the array loaded by
                    // initValue, at the same row index.
                    mediaPlayer.setDataSource(list.get(position).path);
                    mediaPlayer.prepare();
                    mediaPlayer.seekTo(startS * 1000);
                    mediaPlayer.start();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }


        } else if (notification.key.equals("rl_anxia")) {
            // Stops whatever preview is playing when this event arrives.
            mediaPlayer.stop();
        } else if (notification.key.equals(NotificationKey.USE)) {

            int starts = notification.arg1;
            int ends = notification.arg2;
            int position = notification.arg;

            String musicState = Cut_SDK.getInstance().getMusicState();

            if (musicState.equals("tj")) {
                cmssongList = tjadapter.songList;

                cmssongList.get(position).is_click = false;
                dialog = new LoadingDialog(this, "正在加载中", R.drawable.loading, "IMG");
                dialog.show();
                cutMusic(Cut_SDK.SAVE_SONG_PATH + cmssongList.get(position).getSongpath(), starts, ends);

            } else {

                ArrayList<Song> songList = adapter.songList;

                adapter.songList.get(position).is_click = false;
                dialog = new LoadingDialog(this, "正在加载中", R.drawable.loading, "IMG");
                dialog.show();
                cutMusic(songList.get(position).path, starts, ends);
            }

        } else if (notification.key.equals(NotificationKey.STARTPLAY)) {
            int position = (int) notification.arg1;

            ArrayList<Song> songList = adapter.songList;

            path = songList.get(position).path;

            if (adapter.songList.get(position).is_play) {
                adapter.songList.get(position).is_play = false;
            } else {
                adapter.songList.get(position).is_play = true;
            }

            try {
                // Playing a new row resets the single player, so any earlier preview stops without
                // an explicit call.
                if (adapter.songList.get(position).is_play) {
                    mediaPlayer.reset();
                    mediaPlayer.setDataSource(list.get(position).path);
                    mediaPlayer.prepare();
                    mediaPlayer.start();
                } else {
                    mediaPlayer.stop();
                }

                // Reached only if no IOException was thrown above.
                isplay = !isplay;

            } catch (IOException e) {
                e.printStackTrace();
            }

            songList.get(position).is_change_time = false;

            // The first toggle after a tab switch only arms isfirstplay, because old_play_position
            // may still index the other list.
            if (isfirstplay && position != old_play_position) {
                adapter.songList.get(old_play_position).is_play = false;

                adapter.notifyItemChanged(old_play_position);

            } else {
                isfirstplay = true;
            }

            adapter.notifyItemChanged(position);

            old_play_position = position;

        } else if (notification.key.equals(NotificationKey.STARTPLAYTJ)) {
            int position = (int) notification.arg1;

            List<CmsSong> songList = tjadapter.songList;
            path = Cut_SDK.SAVE_SONG_PATH + appReqData.data.get(position).getSongpath();

            if (tjadapter.songList.get(position).is_play) {
                tjadapter.songList.get(position).is_play = false;
            } else {
                tjadapter.songList.get(position).is_play = true;
            }

            try {

                if (tjadapter.songList.get(position).is_play) {
                    mediaPlayer.reset();
                    mediaPlayer.setDataSource(path);
                    mediaPlayer.prepare();
                    mediaPlayer.start();
                } else {
                    mediaPlayer.stop();
                }

                isplay = !isplay;

            } catch (IOException e) {
                e.printStackTrace();
            }

            songList.get(position).is_change_time = false;

            if (isfirstplay && position != old_play_position) {
                tjadapter.songList.get(old_play_position).is_play = false;

                tjadapter.notifyItemChanged(old_play_position);

            } else {
                isfirstplay = true;
            }

            tjadapter.notifyItemChanged(position);

            old_play_position = position;

        } else if (notification.key.equals(NotificationKey.SONG_CHANGE_DATA)) {
            System.out.println("TAG CHANGE_DATA");
            Str = notification.object.toString();
        } else if (notification.key.equals(NotificationKey.SONG_SUCCESS)) {
            // Sets the download flag, passes the remembered file under SAVE_SONG_PATH to
            // Md5Utils.MD5Ttf, and redraws the whole recommended list.
            Cut_SDK.getInstance().setDownState(true);
            Md5Utils.MD5Ttf(Cut_SDK.SAVE_SONG_PATH + Str);
            tjadapter.notifyDataSetChanged();
        }
        // Every key, matched or not, reports true.
        return true;
    }

    private boolean isplay = false;

    /**
     * File name set by SONG_CHANGE_DATA and consumed by SONG_SUCCESS.
     */
    private String Str = "";

    /**
     * The most recently started cut worker. It is kept only as a reference and is never joined.
     */
    Thread thread = null;

    // 裁剪音频文件
    private void cutMusic(final String str, final int startS, final int endS) {

        //子线程做裁剪任务操作

        thread = new Thread(new Runnable() {
            @Override
            public void run() {

                String luJing = ProUtils.getSDCartPath() + "/Cut/HHMusic/";

                File dirFile = new File(luJing);

                if (!dirFile.exists()) {
                    dirFile.mkdirs();
                }

                CutMp3Utils.printMusicFormat(str);

                String Str_music = "upMusic_" + AppUtil.createRandom(false, 16) + ".mp3";

                // The shared path field is overwritten from the worker thread with the output
                // file's location.
                path = luJing + Str_music;

                // startS and endS arrive in seconds and are passed to clip in milliseconds, so a
                // 14–44 window becomes 14000–44000.
                boolean clip = CutMp3Utils.clip(str, path, startS * 1000, endS * 1000);

                Log.e("==clip==", clip + "");

                CutMp3Utils.printMusicFormat(path);

                // A successful clip whose output file cannot be found still dismisses the dialog
                // and moves on, just without registering an upload.
                if (clip) {

                    File file = new File(path);

                    if (file.exists() && file.isFile()) {
                        AboutUpdate au = new AboutUpdate();
                        au.setId("");
                        au.setPath(path);
                        au.setNewname(Str_music);
                        au.setType("music");
                        Cut_SDK.getInstance().getUploadFile().setAboutUpdateList(au);

                        File musicfile = new File(path);
                        Cut_SDK.getInstance().getUploadFile().setMusicFile(musicfile);
                    }

                    dialog.dismiss();

                    // Reached only when clip returned true. finish then closes this screen behind
                    // WorksCreateActivity.
                    UIHelper.startActivity(SelectMusicActivity.this, WorksCreateActivity.class);

                    finish();

                } else {
                    dialog.dismiss();
                    // A toast needs the main thread (this worker has no Looper).
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToast(SelectMusicActivity.this, "裁剪失败");
                        }
                    });
                }

            }
        });

        thread.start();

    }

    /**
     * Listeners are removed before the player is released, so no later notification reaches this
     * activity after its player has been released.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        NotificationCenter.defaultCenter.removeListener(this);
        mediaPlayer.stop();
        mediaPlayer.release();
    }

}
