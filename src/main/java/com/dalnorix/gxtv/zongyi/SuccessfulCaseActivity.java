/*
 * Same flow as the resource list screen but requests IntroduceParams(2) under its own title:
 * onCreate sets up the list and adapter, addSourceList queues an ApiTask parsed by
 * GetIntroduceSAXParser, and mHandler receives the items as message GET_INTRODUCE_LIST. On arrival
 * the progress bar is hidden and the items fill the adapter, or the error tips appear when nothing
 * came back. Tapping a row hands that IntroduceItem to AboutUsExtraActivity.
 */
package com.dalnorix.gxtv.zongyi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.ei.app.application.App;
import com.torteren.guangxi.news.widget.HomeListItem;
import com.dalnorix.core.domain.ApiTask;
import com.dalnorix.core.domain.IntroduceItem;
import com.dalnorix.core.epgapi.params.IntroduceParams;
import com.dalnorix.core.parser.sax.GetIntroduceSAXParser;

import java.util.ArrayList;

public class SuccessfulCaseActivity extends BaseMoreActivity {

    /**
     * Code passed to setMessageNumber and matched in handleMessage; the two must stay equal.
     */
    private static final int GET_INTRODUCE_LIST = 1;

    private ListView sourceListView;
    private ProgressBar mProgressBar;
    private SourceListAdapter sourceListAdapter;

    private Context mContext;

    /**
     * Bound to the main thread's looper at construction, so view updates in handleMessage are
     * allowed.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case GET_INTRODUCE_LIST:
                    mProgressBar.setVisibility(View.GONE);
                    // Null and empty results both end in showTips, and the adapter keeps no rows.
                    if (msg.obj != null){
                        ArrayList<IntroduceItem> introduceItemArrayList = (ArrayList<IntroduceItem>) msg.obj;
                        if (introduceItemArrayList.size() == 0){
                            showTips();
                        }else {
                            sourceListAdapter.refreshInfo(introduceItemArrayList);
                        }
                    }else {
                        showTips();
                    }

                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the activity_source layout, so the list, progress bar and error tips share the
        // same view ids as the resource screen.
        setContentView(R.layout.activity_source);
        mContext = this;
        title.setTextContent("成功案例");
        mProgressBar = (ProgressBar) findViewById(android.R.id.progress);
        sourceListView = (ListView)findViewById(R.id.source_listview);
        sourceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions past the end give a null item, which is then passed on as a null
                // extra.
                IntroduceItem introduceItem = sourceListAdapter.getItem(position);
                Intent intent = new Intent(mContext,AboutUsExtraActivity.class);
                intent.putExtra("introduceItem",introduceItem);
                startActivity(intent);
            }
        });
        // Adapter set up before the request is queued so the handler never meets a null
        // sourceListAdapter.
        sourceListAdapter = new SourceListAdapter();
        sourceListView.setAdapter(sourceListAdapter);
        addSourceList();
    }

    private void addSourceList(){
        IntroduceParams params = new IntroduceParams(2);
        ApiTask task = new ApiTask();
        task.setApi(params);
        task.setCacheEnable(true);
        task.setHandler(mHandler);
        task.setMessageNumber(GET_INTRODUCE_LIST);
        GetIntroduceSAXParser<IntroduceItem> infoSAXParser = new GetIntroduceSAXParser<>();
        task.setParser(infoSAXParser);
        App.getService().addTask(task);
    }

    private void showTips(){
        findViewById(R.id.error_tips).setVisibility(View.VISIBLE);
    }

    /**
     * 成功案例列表适配器
     */
    private class SourceListAdapter extends BaseAdapter{

        private ArrayList<IntroduceItem> introduceItems = new ArrayList<>();

        public SourceListAdapter() {
            if (null != introduceItems){
                introduceItems.clear();
            }
        }

        /**
         * Clears and refills its own list from the argument and redraws; null is ignored so
         * existing rows stay.
         */
        public void refreshInfo(ArrayList<IntroduceItem> langeInfo) {
            if (null != langeInfo) {
                introduceItems.clear();
                introduceItems.addAll(langeInfo);
                notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            return introduceItems.size();
        }

        @Override
        public IntroduceItem getItem(int position) {
            if (position < introduceItems.size()) {
                return introduceItems.get(position);
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            HomeListItem homeListItem;
            // Every row this adapter returns is a HomeListItem, which makes the cast of a recycled
            // view hold.
            if (convertView != null){
                homeListItem = (HomeListItem) convertView;
            }else {
                homeListItem = new HomeListItem(mContext);
            }
            homeListItem.updataViews(introduceItems.get(position));
            return homeListItem;
        }
    }

}
