/*
 * Hosts four child screens as pages of a swipeable pager with a bottom tab bar. onCreate finds the
 * tab views (initTextView), starts each child through the group's LocalActivityManager, and wraps
 * the children's decor views as pager pages (initPagerViewer). After that it listens for page
 * changes. The shared position field records the current page: page changes and onResume use it to
 * highlight the matching tab and to call refresh methods through static instances on the child
 * classes, so those children must already be running. Back presses need a second press within 800
 * ms to send the user to the home screen.
 */
package com.zalnolia.business.main.activity;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.zalnolia.business.R;
import com.zalnolia.business.homepage.activity.HomePage;
import com.zalnolia.business.main.adapter.MyPagerAdapter1;
import com.zalnolia.business.main.entity.MyViewPager;
import com.zalnolia.business.mywebview.activity.BrowserActivity;
import com.zalnolia.business.preferentialinformation.activity.PreferentialInformation;
import com.zalnolia.business.settingActivity.activity.MinePage;
import com.zalnolia.sdk.util.SharedPrefsUtil;
import com.zalnolia.sdk.util.StringUtil;

import java.util.ArrayList;

public class MainActivity3 extends ActivityGroup implements View.OnClickListener {
	MyViewPager myViewPager1;
	Context mContext;
	TabHost tabHost;
	LocalActivityManager manager = null;
	LinearLayout linear_train;
	LinearLayout linear_plan;
	LinearLayout linear_dynamic;
	LinearLayout linear_jingsai;
	LinearLayout linear_setting;
	LinearLayout linear_sys;
	private TextView tv_plan;
	private TextView tv_jingsai;
	private TextView tv_dynamic;
	private TextView tv_mine;
	private ImageView img_train;
	private ImageView img_plan;
	private ImageView img_jingsai;
	private ImageView img_dynamic;
	private ImageView img_settings;
	private TextView Homepage;
	/**
	 * Public static handle to the most recently created instance, assigned in onCreate.
	 */
	public static MainActivity3 act = null;
	
	/**
	 * Time in ms of the last back press that showed the hint. It starts at 0, so the first press
	 * always exceeds the 800 ms window and shows the hint.
	 */
	long firstTime = 0;
	
	LinearLayout linear_bottom_bg;
	private String message_title_news;
	private String message_title1;
	public ImageView text_dynamic;
	public ImageView text_kecheng;
	
	private int offset = 0;
	private int currIndex = 0;
	/**
	 * Current page index, 0 to 3. The page listener writes it and onResume reads it to decide
	 * which child page to refresh.
	 */
	int position = 0;
	
	private String userType;
	
	/**
	 * Keeps the tabs and position in step with the pager, whether the page changed by a swipe or
	 * by setCurrentItem from a tab click.
	 */
	ViewPager.SimpleOnPageChangeListener onPageChangeListener = new ViewPager.SimpleOnPageChangeListener(){
		@Override
		public void onPageSelected(int position) {
			initTab(position);
			
			MainActivity3.this.position = position;
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window feature requests once
		// content has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.activity1_main);
		
		act=this;
		mContext = this;
		// Null when the launching intent has no such extra.
		userType=getIntent().getStringExtra("userType");
		
		// The group's own manager: ActivityGroup has already dispatched create to it and passes on
		// resume, pause, stop and destroy, so the child activities initPagerViewer starts follow
		// this activity.
		manager = getLocalActivityManager();
		
		text_dynamic=(ImageView)findViewById(R.id.text_dynamic);
		text_kecheng=(ImageView)findViewById(R.id.text_kecheng);
		
		initTextView();
		
		initPagerViewer();
		
		// Registered only after initPagerViewer has already set page 0, so that first selection
		// does not run initTab; the first tab's highlight comes from initTextView instead.
		myViewPager1.setOnPageChangeListener(onPageChangeListener);
		
		StringUtil.checkForPermission(mContext);
	}
	
	/**
	 * Marks one tab's layout and label as selected and clears the others, so their selector states
	 * show the active page. Pages 0, 2 and 3 also ask their child to refresh through a static
	 * instance; page 1 does not. Any position other than 0 to 2 takes the last branch and is
	 * treated as page 3.
	 */
	private void initTab(int position){
		if (position == 0) {
			// Reaches the child through a static field, so this needs the HomePage child started
			// in initPagerViewer to be alive.
			HomePage.act.shuaxin();
			linear_train.setSelected(true);
			linear_plan.setSelected(false);
			linear_jingsai.setSelected(false);
			linear_dynamic.setSelected(false);
			linear_setting.setSelected(false);
			
			Homepage.setSelected(true);
			tv_plan.setSelected(false);
			tv_jingsai.setSelected(false);
			tv_dynamic.setSelected(false);
			tv_mine.setSelected(false);
		} else if (position == 1) {
			linear_train.setSelected(false);
			linear_plan.setSelected(true);
			linear_jingsai.setSelected(false);
			linear_dynamic.setSelected(false);
			linear_setting.setSelected(false);
			
			Homepage.setSelected(false);
			tv_plan.setSelected(true);
			tv_jingsai.setSelected(false);
			tv_dynamic.setSelected(false);
			tv_mine.setSelected(false);
		} else if (position == 2) {
			PreferentialInformation.act.shuaxin();
			
			linear_train.setSelected(false);
			linear_plan.setSelected(false);
			linear_jingsai.setSelected(false);
			linear_dynamic.setSelected(true);
			linear_setting.setSelected(false);
			
			Homepage.setSelected(false);
			tv_plan.setSelected(false);
			tv_jingsai.setSelected(false);
			tv_dynamic.setSelected(true);
			tv_mine.setSelected(false);
		} else  {
			MinePage.actM.shuaxin();
			
			linear_train.setSelected(false);
			linear_plan.setSelected(false);
			linear_jingsai.setSelected(false);
			linear_dynamic.setSelected(false);
			linear_setting.setSelected(true);
			
			Homepage.setSelected(false);
			tv_plan.setSelected(false);
			tv_jingsai.setSelected(false);
			tv_dynamic.setSelected(false);
			tv_mine.setSelected(true);
		}
	}
	
	/**
	 * Children are added in this order: HomePage, BrowserActivity, PreferentialInformation,
	 * MinePage. Each one's list index is its page number, which initTab, onResume and onClick all
	 * rely on. Each id string is the key the manager keeps that child under.
	 */
	private void initPagerViewer(){
		myViewPager1=(MyViewPager)findViewById(R.id.myViewPager1);
		ArrayList<View> list=new ArrayList<View>();
		
		Intent intent =new Intent(mContext,HomePage.class);
		list.add(getView("HomeScreenActivity", intent));
		
		Intent intent2 =new Intent(mContext,BrowserActivity.class);
		list.add(getView("CreditDynamics", intent2));
		
		Intent intent4 =new Intent(mContext,PreferentialInformation.class);
		list.add(getView("CreditKnowledge", intent4));
		
		Intent intent5 =new Intent(mContext,MinePage.class);
		list.add(getView("SettingActivity", intent5));
		
		myViewPager1.setAdapter(new MyPagerAdapter1(list));
		// Page 0 is shown first. This happens before the listener is attached, so it does not
		// trigger initTab.
		myViewPager1.setCurrentItem(0);
	}
	/**
	 * Finds the tab views and marks the first tab selected to match page 0. Six layouts get this
	 * class as their click listener; clicks on linear_jingsai and linear_sys reach onClick's
	 * default case and change nothing.
	 */
	private void initTextView(){
		linear_train =(LinearLayout)findViewById(R.id.linear_train);
		linear_plan =(LinearLayout)findViewById(R.id.linear_plan);
		linear_dynamic =(LinearLayout)findViewById(R.id.linear_dynamic);
		linear_jingsai =(LinearLayout)findViewById(R.id.linear_jingsai);
		// The field is bound to R.id.linear_setting1, which is the id onClick matches for page 3.
		linear_setting =(LinearLayout)findViewById(R.id.linear_setting1);
		linear_sys =(LinearLayout)findViewById(R.id.linear_sys);
		
		img_train=(ImageView)findViewById(R.id.img_train);
		img_plan=(ImageView)findViewById(R.id.img_plan);
		img_jingsai=(ImageView)findViewById(R.id.img_jingsai);
		img_dynamic=(ImageView)findViewById(R.id.img_dynamic);
		img_settings=(ImageView)findViewById(R.id.img_settings);
		
		Homepage=(TextView)findViewById(R.id.Homepage);
		tv_plan=(TextView)findViewById(R.id.tv_plan);
		tv_jingsai=(TextView)findViewById(R.id.tv_jingsai);
		tv_dynamic=(TextView)findViewById(R.id.tv_dynamic);
		tv_mine=(TextView)findViewById(R.id.tv_mine);
        
		linear_bottom_bg=(LinearLayout)findViewById(R.id.linear_bottom_bg);
		
		linear_train.setSelected(true);
		Homepage.setSelected(true);
		linear_train.setOnClickListener(this);
		linear_plan.setOnClickListener(this);
		linear_dynamic.setOnClickListener(this);
		linear_sys.setOnClickListener(this);
		linear_jingsai.setOnClickListener(this);
		linear_setting.setOnClickListener(this);
	}
	
	/**
	 * Starts the child under the given id in this group's manager and returns its window's decor
	 * view, the whole child screen, which the pager then shows as a page.
	 */
	private View getView(String id, Intent intent) {
		return manager.startActivity(id, intent).getDecorView();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request codes 0, 1 and 2 go to MinePage's handler, 1133 shows the scanned text, and 1199
		// goes to HomePage; any other code is dropped.
		if (requestCode == 1 || requestCode == 0 || requestCode == 2) {
			MinePage.actM.onActivityResultMy(requestCode, resultCode, data);
		} else if (requestCode == REQUEST_CODE_SCAN) {
			// 处理扫描结果（在界面上显示）
			if (data != null) {
				// Shows the "codedContent" extra as a short toast.
				String msg=data.getStringExtra("codedContent");
				Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
			}
		} else if (requestCode == 1199) {
			HomePage.act.onActivityResult(requestCode, resultCode, data);
		}
	}

	public static final int RESULT_MY_NUM=0x006f;
	private static int REQUEST_CODE_SCAN = 1133;

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Counts every back event except ACTION_UP, so one normal press counts once, not twice.
		// Example: with firstTime 0, a press at 5000 ms gives 5000 > 800, so it shows the hint and
		// stores 5000; a press at 5600 gives 600, which opens the home screen. Returning true
		// consumes the event, so the group is never finished here.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK&&event.getAction() != KeyEvent.ACTION_UP) {
			long secondTime=System.currentTimeMillis();
			if(secondTime-firstTime>800){
				Toast.makeText(this, "再按一次返回桌面.", Toast.LENGTH_SHORT).show();
				firstTime=secondTime;
			}else{
				Intent home = new Intent(Intent.ACTION_MAIN);
				home.addCategory(Intent.CATEGORY_HOME);
				home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(home);
			}
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Defaults to "0" when the key has never been stored.
		String advFlag=SharedPrefsUtil.getStringValue(mContext, "advFlag", "0");
		// Flag "1" jumps to page 1 without animation and resets the flag so it applies only once.
		// position is set by hand because setCurrentItem fires no page-selected event when page 1
		// is already current.
		if ("1".equals(advFlag)) {
			position = 1;
			myViewPager1.setCurrentItem(1, false);
			SharedPrefsUtil.putStringValue(mContext, "advFlag", "0");
		}else{
			// Otherwise refreshes the page that is showing; page 1 is left as is.
			if (position==0) {
				HomePage.act.shuaxin();
			}else if (position==1) {
				// the browser page needs no refresh
			} else if (position==2) {
				PreferentialInformation.act.shuaxin();
			} else{
				MinePage.actM.shuaxin();
			}
		}
		
	}

	public void selectOrder(){
	}
	
	@Override
	public void onClick(View view) {
		MyPagerAdapter1 pagerAdapter = new MyPagerAdapter1(null);
		// Jumps straight to the tapped tab's page without scrolling; initTab then runs through the
		// page listener unless that page is already current.
		switch (view.getId()) {
		case R.id.linear_train:
			myViewPager1.setCurrentItem(0,false);
			break;
		case R.id.linear_plan:
			myViewPager1.setCurrentItem(1,false);
			break;
		case R.id.linear_dynamic:
			myViewPager1.setCurrentItem(2,false);
			break;
		case R.id.linear_setting1:
			myViewPager1.setCurrentItem(3,false);
			break;
			
		default:
			break;
		}
	}

	@Override
	public void finishFromChild(Activity child) {
		// A page destroyed while this screen is recreated (e.g. turning the phone) finishes itself
		// in BaseActivity.onDestroy; that must not close this screen.
		if (!isChangingConfigurations()) {
			// Otherwise Activity's default finishFromChild calls finish(), closing this group
			// along with the child.
			super.finishFromChild(child);
		}
	}

}
