/*
 * Shows the user's private chat conversations in a pull-to-refresh RecyclerView, with two fixed
 * entries always placed first. The list is filled from RongIMClient pages of 15 conversations,
 * reloaded on pull-down, on each received message and from the static handler, and extended on
 * scroll using lTimestamp as the paging cursor. Tapping a row checks the blacklist over HTTP
 * before opening a chat, tapping an avatar opens a profile screen chosen by user role, and a
 * remove action deletes the conversation. The static mList, mAdapter and handler are shared by
 * every instance and by all callbacks.
 */
package com.bellelia.yimei.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.bellelia.yimei.ApiService;
import com.bellelia.yimei.R;
import com.bellelia.yimei.activity.GuWenDetailActivity;
import com.bellelia.yimei.activity.UserDetailActivity;
import com.bellelia.yimei.adapter.MyMsgListAdapter;
import com.bellelia.yimei.bean.UserDetail;
import com.bellelia.yimei.http.BaseRespone;
import com.bellelia.yimei.http.HttpUtils;
import com.bellelia.yimei.http.RequestCallBack;
import com.bellelia.yimei.listener.MyMsgOnClickListener;
import com.bellelia.yimei.listener.OnLoadMoreListener;
import com.bellelia.yimei.utils.ActivityUtils;
import com.bellelia.yimei.utils.SPUtils;
import com.bellelia.yimei.utils.ToastUtil;

import io.rong.imkit.RongIM;
import io.rong.imkit.utilities.OptionsPopupDialog;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class MsgFragment extends Fragment {
	View view;
	private RecyclerView mRecyclerView;
	private SwipeRefreshLayout refreshLayout;
	/**
	 * Page counter shared by the refresh paths, which reset it to 1, and load-more, which
	 * increments it.
	 */
	static int page = 1;
	/**
	 * True until the first load-more call, which then restarts the list from the fixed entries
	 * instead of appending.
	 */
	boolean isOne = true;
	/**
	 * Paging cursor passed to getConversationListByPage; each successful load sets it to the sent
	 * time of the last entry collected.
	 */
	static long lTimestamp ;
	private int lv;
	static Context mContext;

	private static MyMsgListAdapter mAdapter;
	/**
	 * Backing list given to the adapter; every load path rebuilds or extends this list in place,
	 * then calls mAdapter.refresh.
	 */
	private static List<Conversation> mList = new ArrayList<>();
	private LinearLayoutManager mLayoutManager;
	/**
	 * Checked in onStart to trigger a reload through the handler; inintView clears it, so the
	 * reload runs only if the flag is true again when onStart is called.
	 */
	public static  boolean isAddView = true;
	public static  boolean isAdd = true;
	// Fixed entries placed at the top of the conversation list
	static Conversation guan1 = new Conversation();
	static Conversation guan2 = new Conversation();
	public MsgFragment( ) {
	}

	/**
	 * Stores the context in a static field, so the last instance built this way sets it for all
	 * instances.
	 */
	public MsgFragment(Context context) {
		mContext = context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		view = inflater.inflate(R.layout.fragment_msg, container, false);
		// Sender ids set on the fixed entries; conversations whose target id is "66" or "666" are
		// filtered out of fetched pages so these entries are not shown twice.
		guan1.setSenderUserId("66");
		guan2.setSenderUserId("666");
		// Starts the cursor 86400 ms past now, so the first page begins with the newest
		// conversations.
		lTimestamp = System.currentTimeMillis() + 86400;
		inintView();
		return view;
	}

	void inintView() {
		mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
		refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swiperefreshlayout);

		mLayoutManager = new LinearLayoutManager(getActivity());
		mRecyclerView.setLayoutManager(mLayoutManager);

		// Row callbacks: chat and goDetail are debounced by isFastClick, while remove opens the
		// confirm dialog directly.
		mAdapter = new MyMsgListAdapter(getContext(), mList, mLayoutManager, new MyMsgOnClickListener() {
			@Override
			public void chat(final int position, final String userId, final String title) {
				if (ActivityUtils.isFastClick()) {
					selectBlacklist(position, userId, title);
				}
			}

			@Override
			public void goDetail(String userId) {
				if (ActivityUtils.isFastClick()) {
					goUserDetail(userId);
				}
			}

			@Override
			public void remove(final int position, final String userId) {
				buildMultiDialog(position, userId);
			}
		});
		((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
		mRecyclerView.setAdapter(mAdapter);
		refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,
				android.R.color.holo_orange_light);
		refreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// A pull-down rebuilds the whole list: fixed entries first, then the newest 15
				// conversations, replacing mList only on success.
				page = 1;
				final List<Conversation> cList = new ArrayList<>();
				cList.add(guan1);
				cList.add(guan2);
				RongIMClient.getInstance().getConversationListByPage(new RongIMClient.ResultCallback<List<Conversation>>() {
					@Override
					public void onSuccess(List<Conversation> conversations) {
						// Skips the update when the fragment is detached or its activity is
						// finishing, so no views are touched after teardown.
						if (getActivity() != null && !getActivity().isFinishing()) {
							if (conversations != null) {
							for (Conversation temp : conversations) {
								if (!temp.getTargetId().equals("66") && !temp.getTargetId().equals("666")) {
									cList.add(temp);
								}
							}
							// Only an empty page leaves the cursor unchanged; otherwise the last
							// item of cList is a fetched conversation, or a fixed entry if every
							// fetched one was filtered out.
							if (conversations.size() > 0) {
								lTimestamp = cList.get(cList.size() - 1).getSentTime();
							}
								Log.i("xxx111",lTimestamp +"----"+conversations.size()+"----"+ conversations);

							}
							mList.clear();
							mList.addAll(cList);
							mAdapter.refresh(mList);
							if (refreshLayout.isRefreshing()) {
								refreshLayout.setRefreshing(false);
							}
						}
					}

					@Override
					public void onError(RongIMClient.ErrorCode errorCode) {
						// On error the list keeps its current contents and only the spinner is
						// stopped.
						mAdapter.refresh(mList);
						if (refreshLayout.isRefreshing()) {
							refreshLayout.setRefreshing(false);
						}
					}
				}, System.currentTimeMillis() + 86400, 15, Conversation.ConversationType.PRIVATE);
			}
		});
		mRecyclerView.addOnScrollListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				// Each scroll to the end advances the page and asks for the 15 conversations older
				// than lTimestamp.
				page++;
				final List<Conversation> cList = new ArrayList<>();
				final boolean[] mListOne = {false};
				// On the first call the list is restarted: fixed entries are added, the cursor is
				// reset to now, and the one-element array tells the async callback to clear mList
				// before appending.
				if (page == 1 || isOne) {
					cList.add(guan1);
					cList.add(guan2);
					lTimestamp = System.currentTimeMillis() + 86400;
					isOne = false;
					mListOne[0] = true;

				}
				RongIMClient.getInstance().getConversationListByPage(new RongIMClient.ResultCallback<List<Conversation>>() {
					@Override
					public void onSuccess(List<Conversation> conversations) {
						if (getActivity() != null && !getActivity().isFinishing()) {
							if (conversations != null) {
								for (Conversation temp : conversations) {
									if (!temp.getTargetId().equals("66") && !temp.getTargetId().equals("666")) {
										cList.add(temp);
									}
								}
								// Unlike the other loaders this tests cList, which holds the fixed
								// entries on the first call, so the cursor can take a fixed
								// entry's sent time when no conversation was fetched.
								if (cList.size() > 0) {
									lTimestamp = cList.get(cList.size() - 1).getSentTime();
								}
								Log.i("xxx111", "+++"+conversations.size()+"+++"+ conversations);

							}
							if (mListOne[0]) {
								mList.clear();
								mListOne[0] = false;
							}
							mList.addAll(cList);
							mAdapter.refresh(mList);
							if (refreshLayout.isRefreshing()) {
								refreshLayout.setRefreshing(false);
							}

						}
					}

					@Override
					public void onError(RongIMClient.ErrorCode errorCode) {
						mAdapter.refresh(mList);
						if (refreshLayout.isRefreshing()) {
							refreshLayout.setRefreshing(false);
						}
					}
				}, lTimestamp, 15, Conversation.ConversationType.PRIVATE);
			}
		});
		// Every incoming message triggers a full reload of the first page, the same as a
		// pull-down.
		RongIM.getInstance().setOnReceiveMessageListener(new RongIMClient.OnReceiveMessageListener() {
			@Override
			public boolean onReceived(io.rong.imlib.model.Message message, int i) {
				Log.i("xxx111","--------监听接收了消息-----------"+message);

				final List<Conversation> cList = new ArrayList<>();
				cList.add(guan1);
				cList.add(guan2);
				RongIMClient.getInstance().getConversationListByPage(new RongIMClient.ResultCallback<List<Conversation>>() {
					@Override
					public void onSuccess(List<Conversation> conversations) {
						if (getActivity() != null && !getActivity().isFinishing()) {
							if (conversations != null) {
								for (Conversation temp : conversations) {
									if (!temp.getTargetId().equals("66") && !temp.getTargetId().equals("666")) {
										cList.add(temp);
									}
								}
								if (conversations.size() > 0) {
									lTimestamp = cList.get(cList.size() - 1).getSentTime();
								}
								Log.i("xxx111",lTimestamp +"----"+conversations.size()+"----"+ conversations);

							}
							mList.clear();
							mList.addAll(cList);
							mAdapter.refresh(mList);
							if (refreshLayout.isRefreshing()) {
								refreshLayout.setRefreshing(false);
							}
						}
					}

					@Override
					public void onError(RongIMClient.ErrorCode errorCode) {
						mAdapter.refresh(mList);
						if (refreshLayout.isRefreshing()) {
							refreshLayout.setRefreshing(false);
						}
					}
				}, System.currentTimeMillis() + 86400, 15, Conversation.ConversationType.PRIVATE);
				// Returning false leaves the message for other listeners to handle as well.
				return false;
			}
		});
		 // Cleared here so the onStart that follows creation does not start a second reload
		 // through the handler.
		 isAddView = false;
		Log.i("xxx111","--------onCreateView-----------");

	}





	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


	}

	/**
	 * Offers a single option; choosing it deletes the private conversation with userId and, if
	 * that succeeds, removes the row at the position captured when the dialog opened.
	 */
	private void buildMultiDialog(final int position, final String userId) {
		String[] items = {"从会话列表中移除"};
		OptionsPopupDialog.newInstance(getActivity(), items).setOptionsPopupDialogListener(new OptionsPopupDialog.OnOptionsItemClickedListener() {
			public void onOptionsItemClicked(int which) {
				RongIM.getInstance().removeConversation(Conversation.ConversationType.PRIVATE, userId, new RongIMClient.ResultCallback<Boolean>() {
					@Override
					public void onSuccess(Boolean aBoolean) {
						Log.i("xxx111",position+"----------移除成功---------");
						mAdapter.removeData(position);
					}

					@Override
					public void onError(RongIMClient.ErrorCode errorCode) {
						Log.i("xxx111","----------移除失败---------");
					}
				});
			}
		}).show();
	}

	@Override
	public void onStart() {
		super.onStart();
		Log.i("xxx111","--------onStart-----------");
		if(isAddView){
			isAddView=false;
			Message message = new Message();
			message.what = 2;
			handler.sendMessage(message);
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

	}

	@Override
	public void onDestroyView() {
		// Clears the receive listener so incoming messages no longer reload a list whose views are
		// gone.
		RongIM.getInstance().setOnReceiveMessageListener(null);
		super.onDestroyView();
	}



	public void findUserByIdFromServer(final String userId) {
		getUserInfoById(userId);
	}

	/**
	 * Fetches the user's profile, updates that user's row with nickname and avatar, and registers
	 * a provider answering only for this userId, so each call replaces the previous user's
	 * provider.
	 */
	private void getUserInfoById(final String userId) {
		HttpUtils.getInstance().create(ApiService.class).getUserInfoById(userId, "" + SPUtils.get(getActivity(), "PERSONAL_TOKEN", "")).enqueue(new RequestCallBack<BaseRespone>() {
			@Override
			public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
				Gson gson = new Gson();
				final UserDetail userDetail = gson.fromJson("" + response.body().getData(), UserDetail.class);
				if (userDetail != null && userDetail.getData() != null) {
					// A missing avatar becomes a null portrait Uri instead of a parse of null.
					final Uri portrait = userDetail.getData().getAvatar() == null ? null : Uri.parse(userDetail.getData().getAvatar());
					final UserInfo myUserInfo = new UserInfo(userId, userDetail.getData().getNickname(), portrait);
					Log.i("xxx111","22222222222222获取到了用户信息    "+userId+"     "+userDetail.getData().getNickname()+portrait);
					mAdapter.refresh(mList, userId, userDetail.getData().getNickname(), userDetail.getData().getAvatar());
					RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
						@Override
						public UserInfo getUserInfo(String s) {
							return userId.equals(s) ? myUserInfo : null;
						}
					}, true);
					RongIM.getInstance().refreshUserInfoCache(myUserInfo);
				}

			}

			@Override
			public void onFailure(Call<BaseRespone> call, Throwable t) {

			}
		});


	}

	/**
	 * Requests the user's profile and blacklist status at the same time; a status of "0" opens the
	 * chat and any other value shows a toast.
	 */
	private void selectBlacklist(final int position, final String userId, final String title) {

		getUserInfoById(userId);
		HttpUtils.getInstance().create(ApiService.class).selectBlacklist(userId, "" + SPUtils.get(getActivity(), "PERSONAL_TOKEN", "")).enqueue(new RequestCallBack<BaseRespone>() {
			@Override
			public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject("" + response.body().getData());
					String isBlack = "" + jsonObject.getString("data");
					if (isBlack.equals("0")) {
						Log.i("xxx111","和ID为："+userId+"--------聊天");
						RongIM.getInstance().startConversation(getActivity(), Conversation.ConversationType.PRIVATE, userId, title);
						// Waits 500 ms off the main thread and then posts message 1 with the row
						// position, so the handler refreshes that row on the main thread after the
						// chat screen opens.
						new Thread(new Runnable() {
							@Override
							public void run() {
								try {
									Thread.sleep(500);
									Message message = new Message();
									message.what = 1;
									message.arg1 = position;
									message.obj = userId;
									handler.sendMessage(message);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
						}).start();
					} else {
						ToastUtil.ToastMsgShort(getActivity(), "对方把你加入了黑名单");

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(Call<BaseRespone> call, Throwable t) {

			}
		});
	}

	/**
	 * Static handler on the main thread: 1 redraws the row at arg1, 2 reloads the first page like
	 * a pull-down, 3 does nothing. It reaches data only through the static fields.
	 */
	public static Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 1:
					mAdapter.notifyItemChanged(msg.arg1);
					break;
				case 2:
					page = 1;
					final List<Conversation> cList = new ArrayList<>();
					cList.add(guan1);
					cList.add(guan2);

					RongIMClient.getInstance().getConversationListByPage(new RongIMClient.ResultCallback<List<Conversation>>() {
						@Override
						public void onSuccess(List<Conversation> conversations) {
							// The handler has no fragment reference, so a null adapter is the only
							// check before updating the list.
							if (mAdapter != null) {
								if (conversations != null) {
										for (Conversation temp : conversations) {
											if (!temp.getTargetId().equals("66") && !temp.getTargetId().equals("666")) {
												cList.add(temp);
											}
										}
										if (conversations.size() > 0) {
											lTimestamp = cList.get(cList.size() - 1).getSentTime();
										}
								}
								mList.clear();
								mList.addAll(cList);
								mAdapter.refresh(mList);
							}
						}

						@Override
						public void onError(RongIMClient.ErrorCode errorCode) {
							if (mAdapter != null) {
								mAdapter.refresh(mList);
							}
						}
					}, System.currentTimeMillis() + 86400, 15, Conversation.ConversationType.PRIVATE);
					break;
				case 3:
					break;
			}
		}
	};

	/**
	 * Loads the profile and opens UserDetailActivity for roles 1 and 5 or GuWenDetailActivity for
	 * role 2; any other role opens nothing.
	 */
	private void goUserDetail(final String userId) {
		HttpUtils.getInstance().create(ApiService.class).getUserInfoById(userId, "" + SPUtils.get(getActivity(), "PERSONAL_TOKEN", "")).enqueue(new RequestCallBack<BaseRespone>() {
			@Override
			public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
				Gson gson = new Gson();
				UserDetail userDetail = gson.fromJson("" + response.body().getData(), UserDetail.class);
				if (userDetail != null && userDetail.getData() != null) {
					if (userDetail.getData().getUserRole() == 1 || userDetail.getData().getUserRole() == 5) {
						startActivity(new Intent().putExtra("userId", userId).setClass(getActivity(), UserDetailActivity.class));
					} else if (userDetail.getData().getUserRole() == 2) {
						startActivity(new Intent().putExtra("userId", userId).setClass(getActivity(), GuWenDetailActivity.class));
					}
				}

			}

			@Override
			public void onFailure(Call<BaseRespone> call, Throwable t) {
				ToastUtil.ToastMsgShort(getActivity(), t.getMessage());
			}
		});
	}

}
