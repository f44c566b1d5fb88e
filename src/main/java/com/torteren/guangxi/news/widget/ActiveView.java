/*
 * Shows a grid of activities fetched through the app service, a detail page for one of them, and a
 * dialog form that signs the logged-in user up. The first updataUI call sends the list request,
 * whose reply arrives on mHandler as message 1 and fills ActiveListAdapter. Tapping a title or
 * count swaps the grid for the shared ActiveDetailView. A sign-up button on either page opens
 * AccomplishMemberInfoFragment, whose request replies to the same handler as message 2. The field
 * pos, set by the last sign-up or detail tap, tells that reply which item's count to raise, and
 * progressDialog is shared with the fragment, which shows it while the request runs.
 */
package com.torteren.guangxi.news.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.ei.app.application.App;
import com.dalnorix.core.domain.ActiveItem;
import com.dalnorix.core.domain.ApiTask;
import com.dalnorix.core.domain.UserInfo;
import com.dalnorix.core.domain.UserState;
import com.dalnorix.core.epgapi.params.GetActiveListParams;
import com.dalnorix.core.epgapi.params.UserAddActivityParams;
import com.dalnorix.core.parser.sax.GetActiveListSAXParser;
import com.dalnorix.core.parser.sax.GetUserStateSAXParser;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.gxtv.zongyi.LoginActivity;
import com.dalnorix.gxtv.zongyi.R;
import com.dalnorix.gxtv.zongyi.UserInfoActivity;

import java.util.ArrayList;

public class ActiveView extends BaseView {
	private GridView activeGrid;
	private ProgressBar mProgressBar;
	private ActiveListAdapter activeListAdapter;
	private Context mContext;
	private ProgressDialog progressDialog;

	private ScrollView activeDetailLayout;
	private ActiveDetailView activeDetailView;

	private AdposterWidget adposterWidget;
	
	/**
	 * True until the first updataUI call, which is the only call that sends the list, poster and
	 * ad requests.
	 */
	private boolean isFirst = true;
	
	public ActiveView(Context context) {
		super(context);
		mContext = context;
		initViews();
	}

	private void initViews(){
		setContentView(R.layout.view_active);

		activeGrid = (GridView) findViewById(R.id.active_grid);
		// Over-scroll is turned off only on API levels above 9; the SDK string is parsed as an
		// int.
		if (Integer.parseInt(Build.VERSION.SDK) > 9) {
			activeGrid.setOverScrollMode(View.OVER_SCROLL_NEVER);
		}
		activeListAdapter = new ActiveListAdapter();
		activeGrid.setAdapter(activeListAdapter);

		mProgressBar = (ProgressBar) findViewById(android.R.id.progress);

		//活动详情布局
		activeDetailLayout = (ScrollView) findViewById(R.id.active_detail_layout);
		// One detail view is built here and reused for every item; levelTwoThings refills it and
		// attaches it again.
		activeDetailView = new ActiveDetailView(mContext);
		
		adposterWidget = (AdposterWidget) findViewById(R.id.active_adposter);
		
		
	}
	
	
	/**
	 * Queues an uncached request for the activity list; the parsed ArrayList returns on mHandler
	 * as message 1, which is the number case 1 handles.
	 */
	private void initItemList() {
		GetActiveListParams api = new GetActiveListParams();
		
		ApiTask task = new ApiTask();
		task.setApi(api);
		task.setParser(new GetActiveListSAXParser<ArrayList<ActiveItem>>());
		task.setCacheEnable(false);
		task.setHandler(mHandler);
		task.setMessageNumber(1);	    
	    App.getService().addTask(task);
	}


	//活动列表的数据适配
	private class ActiveListAdapter extends BaseAdapter {
		/**
		 * Owned by the adapter; refreshInfo replaces its contents rather than the reference, so
		 * the items of the list the handler received are copied in.
		 */
		private ArrayList<ActiveItem> activeItemArrayList = new ArrayList<ActiveItem>();
		public ActiveListAdapter() {
			if(activeItemArrayList != null) {
				activeItemArrayList.clear();
			}
		}

		/**
		 * A null list is ignored and keeps the current items; an empty one clears the grid.
		 */
		public void refreshInfo(ArrayList<ActiveItem> arrFilm) {
			if(arrFilm != null) {
				activeItemArrayList.clear();
				activeItemArrayList.addAll(arrFilm);
				notifyDataSetChanged();
			}
		}
		
		@Override
		public int getCount() {
			return activeItemArrayList.size();
		}

		@Override
		public ActiveItem getItem(int position) {
			// A position at or past the end gives null instead of throwing.
			if (position < activeItemArrayList.size()) {
				return activeItemArrayList.get(position);
			}else {
				return null;
			}
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Rows are inflated once and their child views cached in a ViewHolder tag, so recycled
			// rows skip the lookups.
			if(convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(mContext, R.layout.active_item, null);

				holder.img = (ImageViewURL) convertView.findViewById(R.id.active_img);
				holder.category = (TextView) convertView.findViewById(R.id.active_category);
				holder.title = (TextView) convertView.findViewById(R.id.active_title);
				holder.time = (TextView) convertView.findViewById(R.id.active_time);
				holder.address = (TextView) convertView.findViewById(R.id.active_address);
				holder.signUp = (Button) convertView.findViewById(R.id.active_sign_up);
				holder.signNumber = (Button) convertView.findViewById(R.id.active_current_number);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.img.setScaleType(ImageView.ScaleType.FIT_XY);
			holder.img.setUrl(activeItemArrayList.get(position).pic);
			holder.category.setText(activeItemArrayList.get(position).category);
			
			holder.title.setText(activeItemArrayList.get(position).title);
			// The position is stored as the tag of each clickable view because the listener reads
			// it from the view it is attached to, and a recycled row gets a new position on each
			// bind.
			holder.title.setTag(position);
			holder.title.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					levelTwoThings(v);
				}
			});
			
			
			
			holder.time.setText(activeItemArrayList.get(position).publish_time);
			holder.address.setText(activeItemArrayList.get(position).address);			
			
			holder.signUp.setTag(position);
			holder.signUp.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Login state "1" opens the sign-up form; "0" or an empty or missing value
					// opens LoginActivity; any other value does nothing.
					String userState = App.getPreference("nns_user_login_state");
					if(!TextUtils.isEmpty(userState)){
						if(userState.equals("0")){
							mContext.startActivity(new Intent(mContext, LoginActivity.class));
						}else if(userState.equals("1")){
							// pos must be set before the form opens, since the sign-up reply in
							// mHandler raises the count of the item at pos.
							pos = (Integer) v.getTag();
							ActiveItem activeItem = getItem(pos);
							showDialog(activeItem.id);
						}
					}else{
						mContext.startActivity(new Intent(mContext, LoginActivity.class));
					}
				}
			});
			
			
			
			
			holder.signNumber.setText(getSignNumberStyle(activeItemArrayList.get(position).current_number));
			holder.signNumber.setTag(position);
			holder.signNumber.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					levelTwoThings(v);
				}
			});
			return convertView;
		}
	}
	
	
	/**
	 * Switches from the grid to the detail page for the item whose position is the tag of the
	 * tapped view; checkBack undoes these steps.
	 */
	private void levelTwoThings(View v) {
		activeGrid.setVisibility(View.GONE);
		showTitleBack(true);
		title.showTitleLogo(false);
		// The shared detail view is detached before it is added again, since Android throws when a
		// view that already has a parent is added to another.
		activeDetailLayout.removeAllViews();
		activeDetailLayout.addView(activeDetailView);
		// remember the shown item so a sign-up from the detail page updates it
		pos = (Integer)v.getTag();
		activeDetailView.updataUI(activeListAdapter.getItem(pos));
		title.setTitleText("活动详情");
		adposterWidget.setVisibility(View.GONE);
	}
	
	
	
	
	

	//活动详情模块
	class ActiveDetailView extends ScrollView {
		private Context mContext;
		private TextView activeDetailTitle;
		private ImageViewURL activeDetailImg;
		private TextView activeDetailCategory;
		private TextView activeDetailTime;
		private TextView activeDetailSponsor;
		private TextView activeDetailAddress;
		private Button activeDetailSignUp;
		private Button activeDetailCurrentNumber;
		private TextView activeDetailActiveIntroduce;
		private ActiveItem activeItem;
		
		public ActiveDetailView(Context context) {
			super(context);
			mContext = context;
			initViews();
		}

		public ActiveDetailView(Context context, AttributeSet attrs) {
			super(context, attrs);
			mContext = context;
			initViews();
		}

		private void initViews() {
			LayoutInflater.from(mContext).inflate(R.layout.view_active_detail, this);

			activeDetailTitle = (TextView) findViewById(R.id.active_detail_title);
			activeDetailImg = (ImageViewURL) findViewById(R.id.active_detail_img);
			activeDetailCategory = (TextView) findViewById(R.id.active_detail_category);
			activeDetailTime = (TextView) findViewById(R.id.active_detail_time);
			activeDetailSponsor = (TextView) findViewById(R.id.active_detail_sponsor);
			activeDetailAddress = (TextView) findViewById(R.id.active_detail_address);
			activeDetailSignUp = (Button) findViewById(R.id.active_detail_sign_up);
			activeDetailSignUp.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String userState = App.getPreference("nns_user_login_state");
					if(!TextUtils.isEmpty(userState)){
						if(userState.equals("0")){
							mContext.startActivity(new Intent(mContext, LoginActivity.class));
						}else if(userState.equals("1")){
							showDialog(activeItem.id);
						}
					}else{
						mContext.startActivity(new Intent(mContext, LoginActivity.class));
					}
				}
			});
			activeDetailCurrentNumber = (Button) findViewById(R.id.active_detail_current_number);

			activeDetailActiveIntroduce = (TextView) findViewById(R.id.active_detail_active_introduce);
		}

		public void updataUI(ActiveItem activeItem) {
			this.activeItem = activeItem;
			activeDetailTitle.setText(activeItem.title);
			
			activeDetailImg.setScaleType(ImageView.ScaleType.FIT_XY);			
			activeDetailImg.setUrl(activeItem.pic);
			
			activeDetailCategory.setText(activeItem.category);
			
			activeDetailTime.setText(activeItem.publish_time);
			activeDetailSponsor.setText(activeItem.sponsor);
			activeDetailAddress.setText(activeItem.address);
			activeDetailCurrentNumber.setText(getSignNumberStyle(activeItem.current_number));
			activeDetailActiveIntroduce.setText(activeItem.description);
		}
		
		public void updataCurrentNumber(String num) {
			if(activeDetailCurrentNumber != null){
				activeDetailCurrentNumber.setText(getSignNumberStyle(num));
			}
		}
		
		
	}

	private class ViewHolder{
		ImageViewURL img;
		TextView category;
		TextView title;
		TextView time;
		TextView address;
		Button signUp;
		Button signNumber;
	}
	
	/**
	 * Replies from the service tasks arrive here, told apart by message number: 1 for the list, 2
	 * for a sign-up.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				// A null list leaves the progress bar showing and the grid as it was.
				if(msg.obj != null) {
					ArrayList<ActiveItem> activeItemArrayList= (ArrayList<ActiveItem>) msg.obj;
					activeListAdapter.refreshInfo(activeItemArrayList);
					mProgressBar.setVisibility(View.GONE);
				}
				
				break;
			case 2:
				if(msg.obj!=null){
					
					// A non-numeric state leaves 0, which keeps the default failure message.
					int state = 0;
					try {
						state = Integer.parseInt(((UserState)msg.obj).state);
					} catch (NumberFormatException e) {
					}
					
					String message = "报名失败";
					// Only state 1 counts as success; states 2 to 5 pick their own messages and
					// any other keeps the default.
					if(state == 1) {
						message = "报名成功";
						// The item is found by pos, the last position tapped for sign-up or
						// detail, and its count string is raised by one, e.g. "12" becomes "13";
						// the grid and the detail page both show the new value.
						ActiveItem activeItem = activeListAdapter.getItem(pos);
						int num = Integer.parseInt(activeItem.current_number);
						activeItem.current_number = String.valueOf((num + 1));
						if(activeListAdapter != null) {
							activeListAdapter.notifyDataSetChanged();
						}
							
						if(activeDetailView != null) {
							activeDetailView.updataCurrentNumber(activeItem.current_number);
						}
					}else if(state == 2) {
						message = "报名失败，请稍后重试";
					}else if(state == 3) {
						message =  "请完善报名信息";
						
					}else if(state == 4) {
						message = "userKey验证错误";
					}else if(state == 5){
						message = "您已经报名该活动";
						
					}
					
					Toast toast = Toast.makeText(mContext, "\n" + message + "\n", Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					
					// Closes the progress dialog the form opened, then the form itself, for every
					// parsed reply whatever its state.
					progressDialog.dismiss();
					dialogFragment.dismiss();
				}else{
					Toast toast = Toast.makeText(mContext, "\n报名失败\n", Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					
					progressDialog.dismiss();
				}
				break;
			}
		};
	};
	
	
	/**
	 * Position shared by list clicks, the detail page and the sign-up reply.
	 */
	int pos;
	
	private AccomplishMemberInfoFragment dialogFragment;
	/**
	 * One form instance is kept and reused; a new one is made on first use or when
	 * App.loginInvalid is set, which is then cleared. The activity id goes in fresh arguments on
	 * each call, and mContext must be a FragmentActivity for the cast to hold.
	 */
	protected void showDialog(String id) {
		if(dialogFragment == null || App.loginInvalid){
			dialogFragment = new AccomplishMemberInfoFragment();
			dialogFragment.activeView = this;
			App.loginInvalid = false;
		}
		
		dialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
		Bundle bundle = new Bundle();
		bundle.putString("active_id", id);
		dialogFragment.setArguments(bundle);
		dialogFragment.show(((FragmentActivity)mContext).getSupportFragmentManager(), "dialog");
	}
	
	
	/**
	 * Wraps the count as label, number and unit, and colours only the number red. The label is
	 * four characters, so the span runs from 4 to 4 plus the number's length: for "12" the text
	 * has 7 characters and indices 4 and 5 are red.
	 */
	private SpannableStringBuilder getSignNumberStyle(String str) {
		String newStr = "报名人数" + str + "人";
		SpannableStringBuilder builder= new SpannableStringBuilder(newStr);
		ForegroundColorSpan redSpan= new ForegroundColorSpan(Color.RED);
		builder.setSpan(redSpan, 4, 4 + str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return builder;
	}
	
	
	
	/**
	 * Sign-up form prefilled from the locally stored user info; it checks the fields, sends them
	 * with the activity id, and replies to the ActiveView stored in activeView.
	 */
	public static class AccomplishMemberInfoFragment extends DialogFragment {
		/**
		 * Index 0 is sent as sex "0" and index 1 as "1", matching the prefill rule in
		 * initOriginalData.
		 */
		private String[] sexes = {"女","男"};
		private TextView memberPassportText;
		private EditText memberPhoneText;
		private EditText memberNameText;
		private TextView memberSexText;
		private EditText memberAgeText;
		private EditText memberCareerText;
		private Button memberModifiedButton;
		
		private int sexNumber;
		private View view;
		private String activeId;
		/** The view that opened the form; null in a form the fragment manager rebuilt itself. */
		private ActiveView activeView;

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// A form rebuilt after the activity was recreated has no view to send its reply to, so
			// it closes.
			if (activeView == null) {
				dismiss();
			}
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			view = inflater.inflate(R.layout.activity_accomplish_member_info, container, false);
			
			// The id comes from the arguments set by ActiveView.showDialog.
			activeId = getArguments().getString("active_id");
			
			memberPassportText = (TextView) view.findViewById(R.id.member_passport_text);
			memberPhoneText = (EditText) view.findViewById(R.id.member_phone_text);
			memberNameText = (EditText) view.findViewById(R.id.member_name_text);
			memberSexText = (TextView) view.findViewById(R.id.member_sex_text);
			memberAgeText = (EditText) view.findViewById(R.id.member_age_text);
			memberCareerText = (EditText) view.findViewById(R.id.member_career_text);			
			memberModifiedButton = (Button) view.findViewById(R.id.member_modified_button);
			memberModifiedButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					 Toast toast;
					// Fields are checked in the order name, sex, career, age, phone; the first
					// empty one shows its toast and nothing is sent.
					if(TextUtils.isEmpty(memberNameText.getText())){
						toast = Toast.makeText(AccomplishMemberInfoFragment.this.getActivity(), "\n姓名不能为空\n", Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}else if(TextUtils.isEmpty(memberSexText.getText())){
						toast = Toast.makeText(AccomplishMemberInfoFragment.this.getActivity(), "\n性别不能为空\n", Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}else if(TextUtils.isEmpty(memberCareerText.getText())){
						toast = Toast.makeText(AccomplishMemberInfoFragment.this.getActivity(), "\n职业不能为空\n", Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}else if(TextUtils.isEmpty(memberAgeText.getText())){
						toast = Toast.makeText(AccomplishMemberInfoFragment.this.getActivity(), "\n年龄不能为空\n", Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}else if(TextUtils.isEmpty(memberPhoneText.getText())){
						toast = Toast.makeText(AccomplishMemberInfoFragment.this.getActivity(), "\n联系电话不能为空\n", Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}else{
						attendActivity();
					}
				}
			});
			initOriginalData(UserInfoActivity.getLocalPersonalInfo());
			return view;
		}
		private void initOriginalData(UserInfo userInfo) {
			memberPassportText.setText(userInfo.user_name);
			memberPhoneText.setText(userInfo.user_phone);
			// "0" shows "女"; any other value, including null, shows "男". sexNumber follows the shown
			// sex until the user picks from the list.
			if("0".equals(userInfo.user_sex)){
				memberSexText.setText("女");
				sexNumber = 0;
			}else{
				memberSexText.setText("男");
				sexNumber = 1;
			}
			memberSexText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MMAlert.showAlert(AccomplishMemberInfoFragment.this.getActivity(), null, sexes, null,
							new MMAlert.OnAlertSelectId() {
						@Override
						public void onClick(int whichButton) {
							// An index past the array is ignored, keeping the previous choice.
							if(whichButton<sexes.length){
								memberSexText.setText(sexes[whichButton]);
								sexNumber = whichButton;
							}
						}
					});
				}
			});
		}
		
		
		private void attendActivity() {
			// The sex goes as its index string, "0" or "1"; the other fields are sent as typed.
			UserAddActivityParams prarms = new UserAddActivityParams(memberPassportText.getText().toString(), ""+sexNumber, memberAgeText.getText().toString(), memberPhoneText.getText().toString(), memberCareerText.getText().toString(), memberNameText.getText().toString(), activeId);
			
			ApiTask task = new ApiTask();
			task.setApi(prarms);
			task.setCacheEnable(false);
			// The reply goes to the opening view's handler as message 2, after parsing into a
			// UserState.
			task.setHandler(activeView.mHandler);
			task.setMessageNumber(2);
			task.setParser(new GetUserStateSAXParser<UserState>());
			App.getService().addTask(task);
			
			showDialog();
		}
		
		private void showDialog() {
			// The dialog is kept on the ActiveView so its handler can dismiss it; it is created
			// once and then reused.
			if (activeView.progressDialog == null) {
				activeView.progressDialog = new ProgressDialog(getActivity());
				activeView.progressDialog.setMessage("报名中...");
			}
			activeView.progressDialog.show();
		}
		
		
	}

	

	
	
	@Override
	protected void checkBack() {
		// Returning from the detail page restores the grid and logo; notifyDataSetChanged redraws
		// counts raised while the detail page was open.
		super.checkBack();
		title.showTitleLogo(true);
		activeGrid.setVisibility(View.VISIBLE);
		activeListAdapter.notifyDataSetChanged();
		activeDetailLayout.removeAllViews();
		// The ad strip comes back only if it exists and was not closed.
		if(adposterWidget != null && !adposterWidget.isClosed()) {
			adposterWidget.setVisibility(View.VISIBLE);
		}
	}
	
	
	
	@Override
	protected void updataUI(String packet_name, String packet_id) {
		Logger.e("  ---> 跟新信息 = package_id = " + packet_id + " / packet_name = " + packet_name );
		// Later calls just redraw the grid; the first sends the list request and the poster and ad
		// requests with their reports, each with the ids and type passed unchanged.
		if(!isFirst) {
			activeListAdapter.notifyDataSetChanged();
		}else {
			isFirst = false;
			
			initItemList();
			
			//获取轮播图信息
			setPosterImage(281, "app");
			
			//获取广告
			adposterWidget.upDataView(282, "app");
			
			
			
			//添加轮播图数据埋点
			reportPosterInfo(281);
			reportPosterInfo(282);
		}
	}
}
