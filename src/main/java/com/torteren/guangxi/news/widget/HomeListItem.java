/*
 * Builds one row of a home list: a picture on the left, and beside it a column with a one-line
 * title and a summary box that has a video icon in its bottom-right corner. Every size goes
 * through App.OperationHeight, so the row scales with the screen. The two updataViews overloads
 * fill the row from an InfomationItem or an IntroduceItem, and cut the summary to 36 characters
 * plus "...". getStringLenFromSize is a static helper that counts how many leading characters of a
 * text fit a box.
 */
package com.torteren.guangxi.news.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Layout.Alignment;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ei.app.application.App;
import com.dalnorix.core.domain.InfomationItem;
import com.dalnorix.core.domain.IntroduceItem;
import com.dalnorix.core.http.BitmapCache;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.gxtv.zongyi.R;

import java.util.regex.Pattern;

public class HomeListItem extends LinearLayout {

	private ImageViewURL image;
	private ImageView ico;
	private TextView title;
	private TextView summary;
	
	/**
	 * Matches everything from a '<' to the next '>'. Only the IntroduceItem overload uses it, to
	 * strip tags from the description before it is shortened.
	 */
	String regEx_html = "<[^>]+>"; //定义HTML标签的正则表达式  
	
	private Context mContext;
	
	public HomeListItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initViews();
	}

	public HomeListItem(Context context) {
		super(context);
		mContext = context;
		initViews();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The row height is forced to a scaled 100 each time the row is attached. It is done here
		// because the parent supplies the layout params only on attach.
		getLayoutParams().height = App.OperationHeight(100);
		setGravity(Gravity.CENTER_VERTICAL);
	}
	
	private void initViews() {
		
		// Views are added in this order, so the picture sits left of the text column.
		LayoutParams image_lp = new LayoutParams(App.OperationHeight(90), App.OperationHeight(68));
		image_lp.leftMargin = App.OperationHeight(5);
		image_lp.rightMargin = App.OperationHeight(5);
		
		image = new ImageViewURL(mContext);
		// The cached default picture shows until a download started by setUrl delivers its bitmap.
		image.setImageBitmap(BitmapCache.getInstance(mContext).getBitmapFromCache("home_default_image.png"));
		addView(image,image_lp);
		
		LayoutParams layout_lp = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		// With weight 1 the text column takes whatever width is left after the picture and its
		// margins.
		layout_lp.weight = 1;
		layout_lp.rightMargin = App.OperationHeight(5);
		
		LinearLayout layout = new LinearLayout(mContext);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		
		LayoutParams title_lp = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		
		title = new TextView(mContext);
		title.setTextSize(TypedValue.COMPLEX_UNIT_PX, App.OperationHeight(20));
		title.setTextColor(Color.BLACK);
		title.setSingleLine();
		// A long title is cut to one line ending in an ellipsis.
		title.setEllipsize(TruncateAt.END);
		layout.addView(title,title_lp);
		
		RelativeLayout rl = new RelativeLayout(mContext);
		// The summary box has a fixed scaled height of 45, which holds two summary lines with the
		// icon overlaid at its bottom right.
		RelativeLayout.LayoutParams rl_lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,App.OperationHeight(45));
		
		summary = new TextView(mContext);
		summary.setTextSize(TypedValue.COMPLEX_UNIT_PX, App.OperationHeight(18));
		summary.setTextColor(0xff906519);
		summary.setMaxLines(2);
		rl.addView(summary);
		
		RelativeLayout.LayoutParams ico_lp = new RelativeLayout.LayoutParams(App.OperationHeight(23), App.OperationHeight(16));
		ico_lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		ico_lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		
		ico = new ImageView(mContext);
		ico.setBackgroundResource(R.drawable.video_ico);
		// The icon stays hidden until an InfomationItem with a video_id is shown.
		ico.setVisibility(View.INVISIBLE);
		rl.addView(ico,ico_lp);
		layout.addView(rl, rl_lp);
		
		addView(layout, layout_lp);
	}
	
	/**
	 * A null item is ignored, so the row keeps its earlier content. keyword must be non-null, or
	 * length() throws. Example: a 40-character keyword becomes its first 36 characters plus "...",
	 * 39 characters in all.
	 */
	public void updataViews(InfomationItem info) {
		
		if (info != null) {
			image.setUrl(info.img);
			title.setText(info.title);
			
			String sum = info.keyword;
			if (sum.length() > 36) {
				StringBuffer sbBuffer = new StringBuffer(sum.substring(0, 36));
				sbBuffer.append("...");
				sum = sbBuffer.toString();
			}
			
			summary.setText(sum);
			
			// Both branches set the icon, so it always matches the current item and not an earlier
			// one.
			if (!TextUtils.isEmpty(info.video_id)) {
				ico.setVisibility(View.VISIBLE);
			}else{
				ico.setVisibility(View.INVISIBLE);
			}
			
		}
		
	}
	
	/**
	 * Does not touch the video icon, so it keeps whatever visibility it had before. The
	 * description must be non-null for the matcher.
	 */
	public void updataViews(IntroduceItem introduceItem) {
		
		if (introduceItem != null) {
			image.setUrl(introduceItem.picture);
			title.setText(introduceItem.title);
			String sum = introduceItem.description;
			
			Pattern p_html = Pattern.compile(regEx_html, Pattern.CASE_INSENSITIVE); 
			java.util.regex.Matcher m_html = p_html.matcher(sum); 
			// Tags are removed before the length check, so they don't count toward the 36
			// characters. Example: "<p>Hello</p>" becomes "Hello".
			sum = m_html.replaceAll(""); //过滤html标签    

			if (sum.length() > 36) {
				StringBuffer sbBuffer = new StringBuffer(sum.substring(0, 36));
				sbBuffer.append("...");
				sum = sbBuffer.toString();
			}
			
			summary.setText(sum);
		}
	}
	
	/**
	 * Returns how many leading characters of text, wrapped at width, fit within height at
	 * textSize. It starts from a guess of width*height/textSize² characters, capped at the text
	 * length, and only ever shrinks that guess. Example: width 200, height 40, size 20 gives
	 * 8000/400 = 20 characters. If those 20 wrap taller than 40 it tries 19, then 18, and so on.
	 * If the guess already fits, it is returned unchanged, even when more characters would fit.
	 * Empty text gives 0.
	 */
	public static int getStringLenFromSize(String text,int width,int height,float textSize){
 		
	     TextPaint mTextPaint = new TextPaint();
	     mTextPaint.setTextSize(textSize); 
	     int num = (int) (width*height/(textSize*textSize));
	     if(num > text.length())
	         num = text.length();
	    
	     Logger.d("getStringLenFromSize"+num+","+text.length()+",width:"+width+",height:"+height);
	   
	     StaticLayout myStaticLayout = new StaticLayout(text.substring(0, num), mTextPaint, width , Alignment.ALIGN_CENTER, 1.0F, 0.0F, true); 
	     // Drops one character at a time until the wrapped layout is no taller than the box, or
	     // none is left.
	     while(num > 0 && myStaticLayout.getHeight()>height){ 
	    	 num--;
	         myStaticLayout = new StaticLayout(text.substring(0, num), mTextPaint, width , Alignment.ALIGN_CENTER, 1.0F, 0.0F, true); 
	     }
	     
	     return num;
	}
	
	/**
	 * Measures a child with no size limit from the parent. Its layout params must be
	 * RelativeLayout params; a child with none gets WRAP_CONTENT params first, so
	 * getChildMeasureSpec has a width and height to read. A fixed size is measured exactly; a wrap
	 * or match size is measured unconstrained.
	 */
	private Size getChildSize(View child) {
		RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) child.getLayoutParams();
		if(p == null){
			 p = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			 child.setLayoutParams(p);
		}
		int childHeightSpec = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),0, p.height);
		int childWidthSpec = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),0, p.width);
		child.measure(childWidthSpec, childHeightSpec);
		return new Size(child.getMeasuredWidth(),child.getMeasuredHeight());
	}
	
	/**
	 * Pairs the measured width and height returned by getChildSize.
	 */
	class Size{
		
		int width;
		int height;
		
		public Size(int width,int height){
			this.width = width;
			this.height = height;
		}
		
	}
	
}
