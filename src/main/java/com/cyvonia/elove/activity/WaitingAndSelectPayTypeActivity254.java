/*
 * Loads a pending activity order, shows a countdown to its payment deadline, and takes payment by
 * Alipay, WeChat, balance ("red beans") or a full-ticket coupon. onCreate binds views, reads the
 * order number and activity id from the intent and fetches the order; the response fills the
 * screen through setData2View and starts the one-second countdown. Picking a coupon returns
 * through onActivityResult, which asks the server to re-price the order and runs setData2View
 * again, and that can switch payType to balance or full-ticket payment. The pay button checks name
 * and company, then routes by payType; Alipay results come back through mHandler on the main
 * thread. Static instance fields of this and other screens are used to refresh those screens
 * before this one closes.
 */
package com.cyvonia.elove.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.cyvonia.elove.R;
import com.cyvonia.elove.common.JqBaseActivity;
import com.cyvonia.elove.entity.OrderModel;
import com.cyvonia.elove.entity.WeChatPaySignModel;
import com.cyvonia.elove.util.AbDateUtil;
import com.cyvonia.elove.util.AliPayResult;
import com.cyvonia.elove.util.JqStrUtil;
import com.cyvonia.elove.util.OkHttpUtil;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class WaitingAndSelectPayTypeActivity254 extends JqBaseActivity
{
	private static final String TAG = WaitingAndSelectPayTypeActivity254.class.getSimpleName();
	/**
	 * Set in onCreate and cleared in onDestroy, so other screens can reach this one only while it
	 * exists.
	 */
	public static WaitingAndSelectPayTypeActivity254 instance;
	private ImageView back;
	private TextView tvTitle, txt_money;
	private RelativeLayout rl_wechatpay, rl_alipay, rl_coupon;
	private EditText et_name;
	private EditText et_company;
	private ImageView iv_radio_ali, iv_radio_wechat;
	private TextView btn_pay;
	/**
	 * Read from the edit box on each pay click and sent as "remarkep" by every payment request.
	 */
	private String company;
	/**
	 * Read from the edit box on each pay click and sent as "remarknm" by every payment request.
	 */
	private String realName;
	/**
	 * 根据支付方式来区分 ali 支付宝 wechat 微信  redbean 余额支付  fullcard 全票支付 , 0初始化状态
	 */
	private final int ALI_PAY = 1;
	private final int WECHAT_PAY = 2;
	private final int REDBEAN_PAY = 3;
	private final int CARD_FULL_PAY = 4;

	/**
	 * Starts as ALI_PAY in initData. The radio rows switch it between ALI_PAY and WECHAT_PAY, and
	 * setData2View sets REDBEAN_PAY or CARD_FULL_PAY when nothing remains to pay. The pay button
	 * dispatches on it.
	 */
	private int payType;
	public String ordernum;
	private String actid;
	private TextView txt_title;
	private TextView txt_stime;
	private TextView txt_adds;
	private TextView minContainer;
	private TextView seContainer;
	/**
	 * One timer for the screen's life; onDestroy cancels it so no tick runs after the screen is
	 * gone.
	 */
	private Timer timer = new Timer();
	private TimerTask task;
	/**
	 * Seconds left before the order expires, taken from the order's ex_time and lowered by one on
	 * each tick, on the UI thread.
	 */
	private int time;
	private TextView tv_redbean_mounts;
	private TextView tv_shouldpay_total;
	private TextView tv_needpay;
	private TextView tv_pay_redbean;
	private LinearLayout ll_paytype;
	private TextView tv_coupon;
	/**
	 * Usable coupon count from the order; at zero or below, the coupon row shows "none available"
	 * and ignores clicks.
	 */
	private int ticketNum;
	private String ticket_money;
	private String ticketid;
	/**
	 * Set from the coupon list result; "1" marks a full-ticket coupon and makes setData2View
	 * choose CARD_FULL_PAY when nothing remains to pay.
	 */
	private String action;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_waiting_and_select_pay_type254);
		instance = this;
		// Views must be bound before initData, because the asynchronous order response writes into
		// them.
		initView();
		initData();
		initEvents();
	}

	/**
	 * 获取组件id
	 */
	private void initView()
	{
		back = (ImageView) easyFind(R.id.img_leftBtn);
		tvTitle = (TextView) easyFind(R.id.tvTitle);
		back.setVisibility(View.VISIBLE);
		tvTitle.setText(R.string.orderpay);

		rl_wechatpay = (RelativeLayout) easyFind(R.id.rl_wechatpay);
		rl_alipay = (RelativeLayout) easyFind(R.id.rl_alipay);
		rl_coupon = (RelativeLayout) easyFind(R.id.rl_coupon);
		txt_money = (TextView) easyFind(R.id.txt_money);
		txt_title = (TextView) easyFind(R.id.txt_title);
		txt_stime = (TextView) easyFind(R.id.txt_stime);
		txt_adds = (TextView) easyFind(R.id.txt_adds);
		iv_radio_ali = (ImageView) easyFind(R.id.iv_radio_ali);
		iv_radio_wechat = (ImageView) easyFind(R.id.iv_radio_wechat);
		btn_pay = (TextView) easyFind(R.id.btn_pay);
		minContainer = (TextView) easyFind(R.id.minContainer);
		seContainer = (TextView) easyFind(R.id.seContainer);
		tv_redbean_mounts = (TextView) easyFind(R.id.tv_redbean_mounts);
		tv_shouldpay_total = (TextView) easyFind(R.id.tv_shouldpay_total);
		tv_needpay = (TextView) easyFind(R.id.tv_needpay);
		tv_pay_redbean = (TextView) easyFind(R.id.tv_pay_redbean);
		ll_paytype = (LinearLayout) easyFind(R.id.ll_paytype);
		tv_coupon = (TextView) easyFind(R.id.tv_coupon);

		et_name = (EditText) easyFind(R.id.et_name);
		et_company = (EditText) easyFind(R.id.et_company);

	}

	/**
	 * 获取参数
	 */
	private void initData()
	{
		// Alipay is the default choice before the order arrives; the order response may replace
		// it.
		payType = ALI_PAY;
		ordernum = getIntent().getStringExtra("ordernum");
		actid = getIntent().getStringExtra("actid");
		// With no order number, nothing is fetched: the fields keep their layout defaults and no
		// countdown starts.
		if (!JqStrUtil.isEmpty(ordernum))
		{
			getOrderInfoAndInitView(ordernum);
		}
	}

	/**
	 * 获取订单信息，并初始化界面
	 *
	 * @param ordernum
	 */
	private void getOrderInfoAndInitView(final String ordernum)
	{
		String orderInfoUrl = "https://www.matchmaking.example/mobile/returntrade";
		//接口参数
		JSONObject obj = new JSONObject();
		obj.put("ordernum", ordernum);
		obj.put("version", "3.21");
		String param = obj.toJSONString();
		// The response is handled in the callback below; only retcode "1" counts as success, and
		// any other code shows the server's explanation as a toast.
		okHttpUtil.sendJsonStrByPostAsync(this, true, orderInfoUrl, param, new OkHttpUtil.OnGetJsonObject()
		{
			@Override
			public void onResponse(JSONObject jsonObject)
			{
				String rsCode = jsonObject.getString("retcode");//状态，1成功
				String explanation = jsonObject.getString("explanation");//说明
				if ("1".equals(rsCode))
				{
					String result = jsonObject.getString("message");
					OrderModel model = JSON.parseObject(result, OrderModel.class);
					setData2View(model);
					// The countdown starts only on this first load; re-pricing after a coupon
					// choice calls setData2View alone, so the deadline stays the one from the
					// first response.
					setTimer(model);
				}
				else
				{
					JqStrUtil.showToast(WaitingAndSelectPayTypeActivity254.this, explanation);
				}
			}
		}, null);
	}

	private void setData2View(OrderModel model)
	{
		//默认姓名，公司
		et_name.setText(model.getRemarknm());
		et_company.setText(model.getRemarkep());

		ticketNum = model.getMyticketnum();
		// Zero or negative counts both mean no coupons, and the row is greyed out.
		if (ticketNum <= 0)
		{
			tv_coupon.setText("无可用优惠券");
			tv_coupon.setTextColor(getResources().getColor(R.color.gray_font));
		}
		// A null needpay means the order has no amount to show, so the activity detail screen is
		// refreshed and this screen closes.
		if (model.getNeedpay() != null)
		{
			txt_money.setText(getResources().getString(R.string.money_symbol) + model.getFee() + getResources().getString(R.string.pay_unit));//应付金额
			txt_title.setText(model.getTitle());
			txt_stime.setText(model.getActstart());
			txt_adds.setText(model.getAddress());
			tv_shouldpay_total.setText(getResources().getString(R.string.money_symbol) + model.getFee());//应付
			tv_redbean_mounts.setText(model.getUserredbean());//余额总额
			tv_pay_redbean.setText("-" + model.getPayredbean() + "个");//余额支付
			// Nothing left to pay, e.g. needpay 0 after a coupon: the payment-method row is hidden
			// and payType becomes CARD_FULL_PAY if the chosen coupon had action "1", otherwise
			// REDBEAN_PAY, so the pay button calls fullcardPay or redbeanpay.
			if (model.getNeedpay() <= 0.00d)
			{

				if ("1".equals(action))
				{
					tv_needpay.setText(getResources().getString(R.string.money_symbol) + "0");//还需支付
					ll_paytype.setVisibility(View.GONE);
					payType = CARD_FULL_PAY;
				}
				else
				{
					tv_needpay.setText(getResources().getString(R.string.money_symbol) + "0");//还需支付
					ll_paytype.setVisibility(View.GONE);
					payType = REDBEAN_PAY;
				}


			}
			else
			{
				tv_needpay.setText(getResources().getString(R.string.money_symbol) + model.getNeedpay());//还需支付
				ll_paytype.setVisibility(View.VISIBLE);
				// Any positive amount resets the choice to Alipay, including after a coupon
				// result, and the radio buttons are updated to show it.
				iv_radio_ali.setImageResource(R.drawable.img_radio_checked);
				iv_radio_wechat.setImageResource(R.drawable.img_radio_unchecked);
				payType = ALI_PAY;
			}
		}
		else
		{
			if (EActDetailActivity2_0_3.instance != null)
				EActDetailActivity2_0_3.instance.refresh();
			finish();
		}

	}

	private void setTimer(OrderModel model)
	{
		// ex_time is cast to int and used as a count of seconds, since the task lowers it by one
		// every 1000 ms.
		time = (int) model.getEx_time();

		// The null check keeps one task at most on the timer, even if setTimer is called again.
		if (task == null)
		{
			task = new TimerTask()
			{
				@Override
				public void run()
				{

					// TimerTask runs on the Timer's own thread, so view updates and finish are
					// moved onto the UI thread.
					runOnUiThread(new Runnable()
					{
						@Override
						public void run()
						{
							Map<String, String> timeMap = AbDateUtil.secToTimeMap(time);
							// Example with time 2: ticks at 0 ms and 1000 ms show 2 and 1, and the
							// tick at 2000 ms sees 0, shows it, cancels the task, refreshes the
							// order list and activity detail screens, and closes.
							if (time <= 0)
							{
								minContainer.setText(timeMap.get("min"));
								seContainer.setText(timeMap.get("sec"));
								task.cancel();
								if (OrderManagementActivity.instance != null)
									OrderManagementActivity.instance.refresh();
								if (EActDetailActivity2_0_3.instance != null)
									EActDetailActivity2_0_3.instance.refresh();
								finish();
							}
							else
							{
								minContainer.setText(timeMap.get("min"));
								seContainer.setText(timeMap.get("sec"));
							}
							// The decrement comes after the display, so the first tick, with no
							// delay, shows the full value from the server.
							time--;
						}
					});
				}
			};
			timer.schedule(task, 0, 1000);
		}
	}

	/**
	 * 设置点击事件
	 */
	private void initEvents()
	{
		back.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// Back refreshes the activity detail screen first so it reflects this order's
				// state.
				if (EActDetailActivity2_0_3.instance != null)
					EActDetailActivity2_0_3.instance.refresh();
				finish();
			}
		});

		rl_wechatpay.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// Radio images change only when the choice actually changes; the same pattern is
				// used for Alipay below.
				if (WECHAT_PAY != payType)
				{
					iv_radio_ali.setImageResource(R.drawable.img_radio_unchecked);
					iv_radio_wechat.setImageResource(R.drawable.img_radio_checked);
					payType = WECHAT_PAY;
				}
			}
		});

		rl_alipay.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				if (ALI_PAY != payType)
				{
					iv_radio_ali.setImageResource(R.drawable.img_radio_checked);
					iv_radio_wechat.setImageResource(R.drawable.img_radio_unchecked);
					payType = ALI_PAY;
				}
			}
		});

		//点击支付
		btn_pay.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				realName = et_name.getText().toString().trim();//实名
				company = et_company.getText().toString().trim();//公司
				// Name and company are required for every payment type and are checked in that
				// order, so an empty name hides an empty company until the name is filled in.
				if (TextUtils.isEmpty(realName))
				{
					JqStrUtil.showToast(WaitingAndSelectPayTypeActivity254.this, "请输入参加活动人的姓名");
				}
				else if (TextUtils.isEmpty(company))
				{
					JqStrUtil.showToast(WaitingAndSelectPayTypeActivity254.this, "请输入推荐公司");
				}
				else if (ALI_PAY == payType)
				{
					aliPay();
				}
				else if (WECHAT_PAY == payType)
				{
					wechatPay();
				}
				else if (REDBEAN_PAY == payType)
				{
					redbeanpay();
				}
				else if (CARD_FULL_PAY == payType)
				{
					fullcardPay();
				}
				else
				{
					// Covers any payType value other than the four constants.
					JqStrUtil.showToast(WaitingAndSelectPayTypeActivity254.this, getResources().getString(R.string.pay_error));
				}
			}
		});

		rl_coupon.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// The coupon list opens only when the order reported usable coupons; the chosen
				// coupon comes back to onActivityResult.
				if (ticketNum > 0)
				{
					Intent intent = new Intent(WaitingAndSelectPayTypeActivity254.this, CouponListActivity.class);
					intent.putExtra("actid", actid);
					startActivityForResult(intent, 17);
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Only RESULT_OK is handled, and the request code is not checked; a cancelled coupon list
		// keeps the previous coupon, prices and payType.
		if (resultCode == RESULT_OK)
		{

			ticketid = data.getStringExtra("ticketid");

			action = data.getStringExtra("action");
			ticket_money = data.getStringExtra("money");
			// A full-ticket coupon is labelled as such; any other coupon shows its money value
			// with a yen sign.
			if ("1".equals(action))
			{
				tv_coupon.setText("全票");
			}
			else
			{
				tv_coupon.setText("￥" + ticket_money);
			}
			// The server re-prices the order for the chosen ticket, and the new figures replace
			// the old ones through setData2View.
			String cardInfo = "https://www.matchmaking.example/mobile/wallet/returntradenew";
			JSONObject obj = new JSONObject();
			obj.put("ticketid", ticketid);
			obj.put("actid", actid);
			obj.put("ordernum", ordernum);
			obj.put("version", "3.21");

			String param = obj.toJSONString();


			okHttpUtil.sendJsonStrByPostAsync(this, true, cardInfo, param, new OkHttpUtil.OnGetJsonObject()
			{
				@Override
				public void onResponse(JSONObject jsonObject)
				{
					String rsCode = jsonObject.getString("retcode");
					// Only a success code updates the screen; other codes are ignored without a
					// toast, while the coupon label above has already changed.
					if ("1".equals(rsCode))
					{
						String result = jsonObject.getString("message");
						OrderModel model = JSON.parseObject(result, OrderModel.class);
						// setData2View chooses payType again from the new needpay, and may hide or
						// show the payment-method row.
						setData2View(model);
					}

				}
			}, null);
		}
	}

	/**
	 * 使用全票支付
	 */
	private void fullcardPay()
	{
		// Spends the last chosen full-ticket coupon by sending its ticketid with the order number
		// and the entered name and company.
		String fullcardPayUrl = "https://www.matchmaking.example/mobile/enter_act/ticketjoin";

		//接口参数
		JSONObject obj = new JSONObject();
		obj.put("remarkep", company);
		obj.put("remarknm", realName);
		obj.put("ticketid", ticketid);
		obj.put("ordernum", ordernum);
		obj.put("version", "3.21");

		String param = obj.toJSONString();

		okHttpUtil.sendJsonStrByPostAsync(this, true, fullcardPayUrl, param, new OkHttpUtil.OnGetJsonObject()
		{
			@Override
			public void onResponse(JSONObject jsonObject)
			{
				String rsCode = jsonObject.getString("retcode");//状态，1成功
				String explanation = jsonObject.getString("explanation");//说明
				if ("1".equals(rsCode))
				{
					//支付成功
					JqStrUtil.showToast(WaitingAndSelectPayTypeActivity254.this, explanation);
					// On success the order detail screen is refreshed if it exists, or opened for
					// this order if not; then the activity detail screen is refreshed and this
					// screen closes.
					if (OrderDetailActivity254.instance != null)
						OrderDetailActivity254.instance.refresh();
					else
					{
						Intent intent = new Intent(WaitingAndSelectPayTypeActivity254.this, OrderDetailActivity254.class);
						intent.putExtra("ordernum", ordernum);
						startActivity(intent);
					}
					if (EActDetailActivity2_0_3.instance != null)
						EActDetailActivity2_0_3.instance.refresh();
					finish();
				}
				else
				{
					JqStrUtil.showToast(WaitingAndSelectPayTypeActivity254.this, explanation);
				}
			}
		}, null);
	}

	/**
	 * 使用余额支付
	 */
	private void redbeanpay()
	{
		// Pays the remaining amount from balance; no ticketid is sent, so only the order number
		// identifies what is paid.
		String redbeanpayUrl = "https://www.matchmaking.example/mobile/wallet/redbeanpay";

		//接口参数
		JSONObject obj = new JSONObject();
		obj.put("remarkep", company);
		obj.put("remarknm", realName);
		obj.put("ordernum", ordernum);
		obj.put("version", "3.21");

		String param = obj.toJSONString();

		okHttpUtil.sendJsonStrByPostAsync(this, true, redbeanpayUrl, param, new OkHttpUtil.OnGetJsonObject()
		{
			@Override
			public void onResponse(JSONObject jsonObject)
			{
				String rsCode = jsonObject.getString("retcode");//状态，1成功
				String explanation = jsonObject.getString("explanation");//说明
				if ("1".equals(rsCode))
				{
					//支付成功
					JqStrUtil.showToast(WaitingAndSelectPayTypeActivity254.this, explanation);
					// Uses the same success path as fullcardPay: refresh or open the order detail,
					// refresh the activity detail, then close.
					if (OrderDetailActivity254.instance != null)
						OrderDetailActivity254.instance.refresh();
					else
					{
						Intent intent = new Intent(WaitingAndSelectPayTypeActivity254.this, OrderDetailActivity254.class);
						intent.putExtra("ordernum", ordernum);
						startActivity(intent);
					}
					if (EActDetailActivity2_0_3.instance != null)
						EActDetailActivity2_0_3.instance.refresh();
					finish();
				}
				else
				{
					JqStrUtil.showToast(WaitingAndSelectPayTypeActivity254.this, explanation);
				}
			}
		}, null);
	}

	/**
	 * 利用微信支付
	 */
	private void wechatPay()
	{
		// The server returns the signed WeChat payment fields in "message", and they are passed to
		// onPayWithWeChat.
		String getWechatUrl = "https://www.matchmaking.example/mobile/wechatpay/returnsign";

		//接口参数
		JSONObject obj = new JSONObject();
		obj.put("remarkep", company);
		obj.put("remarknm", realName);
		obj.put("ordernum", ordernum);
		obj.put("version", "3.21");

		String param = obj.toJSONString();

		okHttpUtil.sendJsonStrByPostAsync(this, true, getWechatUrl, param, new OkHttpUtil.OnGetJsonObject()
		{
			@Override
			public void onResponse(JSONObject jsonObject)
			{
				String rsCode = jsonObject.getString("retcode");//状态，1成功
				String explanation = jsonObject.getString("explanation");//说明
				if ("1".equals(rsCode))
				{
					String result = jsonObject.getString("message");
					WeChatPaySignModel model = JSON.parseObject(result, WeChatPaySignModel.class);
					onPayWithWeChat(model);   //微信支付
				}
				else
				{
					JqStrUtil.showToast(WaitingAndSelectPayTypeActivity254.this, explanation);
				}
			}
		}, null);
	}

	/**
	 * Only sends the payment request to the WeChat app; this screen does not handle the WeChat
	 * result.
	 */
	private void onPayWithWeChat(WeChatPaySignModel model)
	{
		IWXAPI mWxApi;
		String APP_ID = "YOUR_WECHAT_APP_ID";//对应微信开发平台的AppID
		mWxApi = WXAPIFactory.createWXAPI(this, APP_ID, true);
		// The app id is registered with the WeChat API before the request is sent, and the same id
		// is put in the request.
		mWxApi.registerApp(APP_ID);
		PayReq req = new PayReq();
		if (mWxApi != null)
		{
			req.appId = APP_ID;
			req.partnerId = model.getPartnerId();
			req.prepayId = model.getPrepayid();
			req.nonceStr = model.getNoncestr();
			req.timeStamp = model.getTimestamp();
			req.packageValue = model.getWechat_package();
			// Every field except appId comes from the server-signed model, so the signature covers
			// values this screen does not compute.
			req.sign = model.getSign();
		}
		mWxApi.sendReq(req);
	}

	/**
	 * 利用支付宝支持
	 */
	private void aliPay()
	{
		// The server signs the Alipay order string, and that string is handed unchanged to the
		// Alipay SDK.
		String getAliSignUrl = "https://www.matchmaking.example/mobile/alipay_order_sign";

		//接口参数
		JSONObject obj = new JSONObject();
		obj.put("remarkep", company);
		obj.put("remarknm", realName);
		obj.put("ordernum", ordernum);
		obj.put("version", "3.21");

		String param = obj.toJSONString();

		okHttpUtil.sendJsonStrByPostAsync(this, true, getAliSignUrl, param, new OkHttpUtil.OnGetJsonObject()
		{
			@Override
			public void onResponse(JSONObject jsonObject)
			{
				String rsCode = jsonObject.getString("retcode");//状态，1成功
				String explanation = jsonObject.getString("explanation");//说明
				if ("1".equals(rsCode))
				{
					final String signAlipay = jsonObject.getString("signAlipay"); //将该值传给SDK，SDK会根据该值获取支付宝的信息
					//支付宝支付需要开启子线程
					Thread thread = new Thread()
					{
						@Override
						public void run()
						{
							super.run();
							// payV2 blocks until the user finishes in the Alipay flow, which is
							// why it runs on a new thread and not in this callback.
							PayTask alipay = new PayTask(WaitingAndSelectPayTypeActivity254.this);
							Map<String, String> result = alipay.payV2(signAlipay, true);

							// The result map goes back through mHandler so that the toasts and
							// screen changes happen on the main thread.
							Message message = mHandler.obtainMessage();
							message.what = SDK_PAY_FLAG;
							message.obj = result;
							mHandler.sendMessage(message);
						}
					};
					//必须异步调用
					thread.start();
				}
				else
				{
					JqStrUtil.showToast(WaitingAndSelectPayTypeActivity254.this, explanation);
				}
			}
		}, null);
	}

	/**
	 * Message "what" code that tells mHandler the message holds an Alipay result map.
	 */
	private static final int SDK_PAY_FLAG = 1;

	/**
	 * The constants below are the resultStatus values that mHandler compares against to pick a
	 * toast.
	 */
	private static final String PAY_OK = "9000";

	private static final String PAY_WAIT_CONFIRM = "8000";

	private static final String PAY_CANCLE = "6001";

	private static final String PAY_FAILED = "4000";

	private static final String PAY_NET_ERR = "6002";
	/**
	 * Built as a field while the activity is created on the main thread, so handleMessage runs on
	 * the main thread.
	 */
	private Handler mHandler = new Handler()
	{
		public void handleMessage(android.os.Message msg)
		{
			switch (msg.what)
			{
				case SDK_PAY_FLAG:
				{
					@SuppressWarnings("unchecked")
					AliPayResult payResult = new AliPayResult((Map<String, String>) msg.obj);
					/**
					 * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
					 */
					String resultInfo = payResult.getResult();// 同步返回需要验证的信息
					// resultStatus decides which branch runs; resultInfo is read but not used.
					String resultStatus = payResult.getResultStatus();
					// 判断resultStatus 为9000则代表支付成功
					if (TextUtils.equals(resultStatus, PAY_OK))
					{
						// 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
						JqStrUtil.showToast(WaitingAndSelectPayTypeActivity254.this, getResources().getString(R.string.pay_success));
						// The success path also refreshes the order list screen, unlike the
						// balance and full-ticket paths.
						if (OrderDetailActivity254.instance != null)
							OrderDetailActivity254.instance.refresh();
						else
						{
							Intent intent = new Intent(WaitingAndSelectPayTypeActivity254.this, OrderDetailActivity254.class);
							intent.putExtra("ordernum", ordernum);
							startActivity(intent);
						}
						if (OrderManagementActivity.instance != null)
							OrderManagementActivity.instance.refresh();
						if (EActDetailActivity2_0_3.instance != null)
							EActDetailActivity2_0_3.instance.refresh();
						finish();
					}
					else
					{
						// 判断resultStatus 为非"9000"则代表可能支付失败
						// "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
						if (TextUtils.equals(resultStatus, PAY_CANCLE))
						{

							JqStrUtil.showToast(WaitingAndSelectPayTypeActivity254.this, getResources().getString(R.string.pay_cancel));
						}
						else
						{
							// Status values that match none of the constants show no toast, and
							// the screen stays open so the user can pay again.
							if (TextUtils.equals(resultStatus, PAY_FAILED))
							{
								JqStrUtil.showToast(WaitingAndSelectPayTypeActivity254.this, getResources().getString(R.string.pay_fail));
							}
							else if (TextUtils.equals(resultStatus, PAY_NET_ERR))
							{
								JqStrUtil.showToast(WaitingAndSelectPayTypeActivity254.this, getResources().getString(R.string.pay_neterror));
							}
							else if (TextUtils.equals(resultStatus, PAY_WAIT_CONFIRM))
							{
								JqStrUtil.showToast(WaitingAndSelectPayTypeActivity254.this, getResources().getString(R.string.pay_wait_confirm));
							}
						}
					}
					break;
				}
				default:
					break;
			}
		}

		;
	};

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Stops the countdown so its task cannot call finish or touch views after the screen is
		// destroyed.
		timer.cancel();
		if (instance != null)
			instance = null;

	}
}
