/*
 * Loads the user's report history from the server and shows it as a two-level expandable list.
 * onCreate reads the category ids, builds the outer ExpandableListView inside the rlview layout,
 * then starts the request. The response is first read into a SelectModule to branch on its status,
 * then walked as raw JSON in the shape data.list[i].juanlist[j].reportlist. Each paper becomes one
 * outer group and its reportlist becomes the matching child list. These are held in two lists that
 * Title_BaseExpandableListAdapter reads by the same index. Every child row is itself a nested
 * ExpandableListView with its own adapter and accordion-style expanding.
 */
package ssyx.longlive.lmknew.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ssyx.longlive.course.LoginActivity;
import ssyx.longlive.course.R;
import ssyx.longlive.course.models.ReportZhenTi_Juan;
import ssyx.longlive.course.models.ReportZhenTi_Juan_List;
import ssyx.longlive.course.models.SelectModule;
import ssyx.longlive.course.util.PublicFinals;
import ssyx.longlive.course.util.SharePreferenceUtil;
import ssyx.longlive.course.util.Utils;
import ssyx.longlive.course.views.ExpandableAdapter;

public class ReportZhenTi_Activity_Test extends Activity{
	
	
	private TextView tv_Title;
	/**
	 * Shared by the status check and by every nested-list parse in haveBook_Id.
	 */
	private Gson gson = new Gson();
	/**
	 * Created in getDatas and dismissed by either request callback; nothing else closes it,
	 * because it is made non-cancelable.
	 */
	private ProgressDialog pd;
	private ExpandableListView mExpandableListView;
	
	/**
	 * Backed by the "user_info" preferences, which supply the token and both category ids.
	 */
	private SharePreferenceUtil spUtil;
	/**
	 * Filled in onCreate; the request URL reads the same keys from spUtil again rather than using
	 * these fields.
	 */
	private String cat_id, cat_id2;
	private RelativeLayout rlviewLayout;
	/**
	 * Result of the first, typed parse; only its status and message are used here.
	 */
	private SelectModule cachList;						//总的卷子 				
	/**
	 * Holds one entry per element of data.list; it only sizes the groups of adapter111.
	 */
	private ArrayList<ReportZhenTi_Juan> zhenti_List = new ArrayList<ReportZhenTi_Juan>();	//汇报的组
	/**
	 * Overwritten on each pass of the outer loop, so it ends as the juanlist of the last element
	 * of data.list.
	 */
	private ArrayList<ReportZhenTi_Juan> zhenti_List_Title = new ArrayList<ReportZhenTi_Juan>();			//套卷专项毕业考 的组
	/**
	 * Papers from every juanlist, appended in parse order; these are the outer groups of the
	 * attached adapter.
	 */
	private ArrayList<ReportZhenTi_Juan> zhenti_List_Titleall = new ArrayList<ReportZhenTi_Juan>();
	/**
	 * Overwritten for each paper with that paper's reportlist.
	 */
	private ArrayList<ReportZhenTi_Juan_List> zhenti_List_Child = new ArrayList<ReportZhenTi_Juan_List>();
	/**
	 * Entry i is the reportlist of paper i in zhenti_List_Titleall; both lists grow inside the
	 * same loops, which keeps their indexes aligned.
	 */
	private ArrayList<ArrayList<ReportZhenTi_Juan_List>> zhenti_List_Childall = new ArrayList<ArrayList<ReportZhenTi_Juan_List>>();
	
	 private Title_BaseExpandableListAdapter adapter;
	 private BaseExpandableListAdapter adapter111;
	 
	 /**
	  * Pixel height a nested child list is given when one of its groups collapses; expanding sets
	  * 990 instead.
	  */
	 public final static int ItemHeight = 98;
	 public final static int PaddingLeft = 38;
	 /**
	  * Set in initViews and used by every group view, so no view can be built before initViews has
	  * run.
	  */
	 private LayoutInflater inflater;

	  
	  public List<String> groupList;              
	  public List<List<String>> childList;      

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_report_zhenti_test);
		spUtil = new SharePreferenceUtil(ReportZhenTi_Activity_Test.this, "user_info");
		cat_id = spUtil.getData("cat_id");
		cat_id2 = spUtil.getData("cat_id2");
		
		// Views must exist before the request. The response handler sets an adapter on
		// mExpandableListView, and group views inflate through inflater; both are made in
		// initViews.
		initViews();
		getDatas();
		
		
	}
	
	/**
	 * 获取历史报告列表
	 */
	private void getDatas() {
		// The dialog is created cancelable, and the next two calls turn that off so it stays until
		// a request callback dismisses it. Its content is swapped for the pb_dialog layout.
		pd = ProgressDialog.show(ReportZhenTi_Activity_Test.this, null, "", true, true);
		pd.setCanceledOnTouchOutside(false);
		pd.setCancelable(false);
		pd.setContentView(R.layout.pb_dialog);
		pd.show();
		// Query values are appended exactly as stored in preferences, giving for example WEB_IP +
		// "report/historyListReport?token=T&cat_id=5&cat_id_2=7".
		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.WEB_IP+"report/historyListReport");
		url.append("?token=");
		url.append(spUtil.getData("user_token"));
		url.append("&cat_id="+spUtil.getData("cat_id"));
		url.append("&cat_id_2="+spUtil.getData("cat_id2"));
	
		// Masks the token before logging: "…?token=abc&cat_id=5" becomes "…?token=***&cat_id=5",
		// because the pattern stops at the next ampersand.
		Utils.Log("getJuan列表的url", url.toString().replaceAll("token=[^&]*", "token=***") + "__", PublicFinals.LOG);
		
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, url.toString(), new RequestCallBack<String>() {
			public void onStart() {
			}
			@Override
			public void onLoading(long total, long current,
					boolean isUploading) {
				Utils.Log("onLoading", total + "_",PublicFinals.LOG);

			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Utils.Log_i(PublicFinals.LOG, "锁屏崩溃", "锁屏崩溃");
				// Dismissed before parsing, so the dialog closes even when the body turns out to
				// be unusable.
				pd.dismiss();
				String  result = responseInfo.result;
				operationSelectModuleJSON(result);
				
				
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				// On failure the list stays empty and only a network-error toast is shown; there
				// is no retry.
				pd.dismiss();
				Toast.makeText(ReportZhenTi_Activity_Test.this, "网络异常：请检查您的网络设置", Toast.LENGTH_LONG).show();
			
				
			}
		});
	
	}
	
	/**
	 * 解析数据
	 */
	protected void operationSelectModuleJSON(String result) {
				
				Utils.Log_i(PublicFinals.LOG,	"getJuan总数据",result);
				// On malformed JSON the stack trace is printed and the method returns without any
				// message to the user.
				try {
				cachList = gson
						.fromJson(
								result,
								new TypeToken<SelectModule>() {
								}.getType());
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
					return;
				}
				
				Utils.Log_i(PublicFinals.LOG,	"getJuan总数据 ++ cachList","+++++"+cachList);
				
				// Gson returns null for an empty body, and in that case nothing is shown.
				if(cachList != null){
					// The status is compared as a string. "500" shows the server's message, "8918"
					// opens the re-login dialog, and any other value goes on to read the data.
					if("500".equals(cachList.getStatus())){
						Toast.makeText(this, cachList.getMessage(), Toast.LENGTH_SHORT).show();
					}else if("8918".equals(cachList.getStatus())){
						showOffLineDialog();
						
					}else{
						
						try {
							// The same body is parsed again with org.json so the nested arrays can
							// be reached by key.
							JSONObject jobg = new JSONObject(result);
							
							// A data value that is an empty string is skipped. A missing data key
							// throws and ends in the catch below, which only logs it.
							// getJSONObject throws rather than returning null, so a data value
							// that is not an object also ends there.
							if(!jobg.getString("data").equals("") ){
								if(jobg.getJSONObject("data") != null){
									JSONObject data = jobg.getJSONObject("data");
									haveBook_Id(data);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
							
						
						
					}
				}
				
				
		
	}


	

	/**
	 * Flattens data.list into the two parallel lists behind the attached adapter. For example, if
	 * list has two entries whose juanlists hold 2 and 1 papers, zhenti_List_Titleall gets 3 papers
	 * and zhenti_List_Childall gets 3 report lists. zhenti_List then has 2 entries and
	 * zhenti_List_Title ends with 1. Any missing key or non-array value throws JSONException,
	 * which skips the rest, including attaching the adapter.
	 */
	private void haveBook_Id(JSONObject data) {
		try {
				
				JSONArray jsonArray = data.getJSONArray("list");
					
				zhenti_List = gson
							.fromJson(
									data.getString("list"),
									new TypeToken<ArrayList<ReportZhenTi_Juan>>() {
									}.getType());
				
				Utils.Log_i(PublicFinals.LOG, "zhenti_list","+++"+zhenti_List.toString());
				

					
					if(jsonArray != null){
						
						for (int m = 0; m < jsonArray.length(); m++) {
							
							// jsonArray2 and zhenti_List_Title come from the same juanlist, so the
							// inner loop adds exactly one child list per paper just appended.
							JSONArray jsonArray2 = data.getJSONArray("list").getJSONObject(m).getJSONArray("juanlist");
								
							zhenti_List_Title = gson
								.fromJson(
										data.getJSONArray("list").getJSONObject(m).getString("juanlist").toString(),
										new TypeToken<ArrayList<ReportZhenTi_Juan>>() {
										}.getType());
						
							zhenti_List_Titleall.addAll(zhenti_List_Title);
							Utils.Log_i(PublicFinals.LOG, "zhenti_List_Titleall", "+++"+zhenti_List_Titleall.toString());
							
							for (int j = 0; j < jsonArray2.length(); j++) {
								
								// The returned array is discarded. This call only makes a
								// reportlist that is not an array throw before anything is added.
								data.getJSONArray("list").getJSONObject(m).getJSONArray("juanlist").getJSONObject(j).getJSONArray("reportlist");
								
								
								zhenti_List_Child = gson
									.fromJson(
											data.getJSONArray("list").getJSONObject(m).getJSONArray("juanlist").getJSONObject(j).getString("reportlist"),
											new TypeToken<ArrayList<ReportZhenTi_Juan_List>>() {
											}.getType());
								
								// Appended in the same order as the papers, so its position
								// matches the paper's position in zhenti_List_Titleall.
								zhenti_List_Childall.add(zhenti_List_Child);
								Utils.Log_i(PublicFinals.LOG, "zhenti_List_Childall", "+++"+zhenti_List_Childall.toString());

							}
						}
						
							
					}
					
					// Counts come from zhenti_List, with one group per year, and from
					// zhenti_List_Title, which is only the juanlist of the last year parsed. This
					// adapter is never attached to a view, and nothing reads it.
					adapter111 = new BaseExpandableListAdapter() {
						
				            	@Override
				            	public boolean isChildSelectable(int groupPosition, int childPosition) {
				            		return true;
				            	}
				            	@Override
				            	public boolean hasStableIds() {
				            		return true;
				            	}
				            	@Override
				            	public View getGroupView(int groupPosition, boolean isExpanded,
				            			View convertView, ViewGroup parent) {
				            		
				            		// Every group label in this adapter is the fixed text "2015".
				            		View view = inflater.inflate(R.layout.expand_tree_group_item, null);
									TextView tvgroup = (TextView) view.findViewById(R.id.tvgroup);
									tvgroup.setText("2015");
				            		
									
				            		return view;
				            	}
				     
				            	@Override
				            	public long getGroupId(int groupPosition) {
				            		
				            		return groupPosition;
				            	}
				    
				            	@Override
				            	public int getGroupCount() {
				            		return zhenti_List.size();
				            	}
				    
				            	@Override
				            	public Object getGroup(int groupPosition) {
				            		return groupPosition;
				            	}
				    
				            	@Override
				            	public int getChildrenCount(int groupPosition) {
				            		return zhenti_List_Title.size();
				            	}
				    
				            // Unlike the activity's method of the same name, this one gives the
				            // view AbsListView params, as a list row expects.
				            public ExpandableListView getExpandableListView() {
				                android.widget.AbsListView.LayoutParams lp = new android.widget.AbsListView.LayoutParams(
				                        android.widget.AbsListView.LayoutParams.FILL_PARENT,
				                        android.widget.AbsListView.LayoutParams.FILL_PARENT);
				                ExpandableListView superTreeView = new ExpandableListView(ReportZhenTi_Activity_Test.this);
				                superTreeView.setLayoutParams(lp);
				                return superTreeView;
				            }
				    
				            	@Override
				            	public View getChildView(int groupPosition, int childPosition,
				            			boolean isLastChild, View convertView, ViewGroup parent) {
				            		
				            		// Calls this anonymous class's own getExpandableListView, not
				            		// the activity's.
				            		final ExpandableListView secondTreeView = getExpandableListView();
				            		secondTreeView.setGroupIndicator(null);
				            		secondTreeView.setPadding(0, 0, 0, 0);
				            		
				            		final ExpandableAdapter adapter = new ExpandableAdapter(ReportZhenTi_Activity_Test.this);
				            		secondTreeView.setAdapter(adapter);
				            		
				            		secondTreeView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
				    					
				    					@Override
				    					public void onGroupExpand(int groupPosition) {
				    					
				    				        for (int i = 0; i < adapter.getGroupCount(); i++) {

				    				            //如果groupPosition是展开的父项，则该父项依旧展开，其他的父项合上
				    				        	if(groupPosition != i)
				    				            {
				    				                secondTreeView.collapseGroup(i);
				    				            }
				    				        }
				    						
				    						AbsListView.LayoutParams lp = new AbsListView.LayoutParams(-1, 990);
				    						secondTreeView.setLayoutParams(lp);

				    					
				    						 
				    						
				    					}
				    				});
				            		
				            		secondTreeView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
				    					
				    					@Override
				    					public void onGroupCollapse(int groupPosition) {
				    				        
				    						AbsListView.LayoutParams lp = new AbsListView.LayoutParams(-1, ItemHeight);
				    						secondTreeView.setLayoutParams(lp);

				    					 
				    						
				    					}
				    				});
				    				
				    				secondTreeView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
				    					
				    					@Override
				    					public boolean onChildClick(ExpandableListView parent, View v,
				    							int groupPosition, int childPosition, long id) {
				    						Toast.makeText(ReportZhenTi_Activity_Test.this, "Child 三级 "+groupPosition+"  "+childPosition, Toast.LENGTH_SHORT).show();
				    						return false;
				    					}
				    				});
				            		
				            		secondTreeView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
				    					
				    					@Override
				    					public boolean onGroupClick(ExpandableListView parent, View v,
				    							int groupPosition, long id) {
				    						Toast.makeText(ReportZhenTi_Activity_Test.this, "Group 二级 "+groupPosition, Toast.LENGTH_SHORT).show();
				    						return false;
				    					}
				    				});
				            		
				            		
				            		
				            		return secondTreeView;
				            	}
				    
				            	@Override
				            	public long getChildId(int groupPosition, int childPosition) {
				            		return childPosition;
				            	}
				    
				            	@Override
				            	public Object getChild(int groupPosition, int childPosition) {
				            		return childPosition;
				            	}
				            };
				            
				            // The adapter keeps the two accumulated lists themselves, so later
				            // changes to them appear on the next notifyDataSetChanged.
				            adapter = new Title_BaseExpandableListAdapter(ReportZhenTi_Activity_Test.this, zhenti_List_Titleall, zhenti_List_Childall);
				            adapter.notifyDataSetChanged();
				            
				           
				            mExpandableListView.setAdapter(adapter);
				            // The loop expands every group of the attached adapter, which has one
				            // group per paper.
				            for(int i=0; i<adapter.getGroupCount(); i++) {    
				            	mExpandableListView.expandGroup(i);    
				            }  
				            
				            // Child clicks only toast their positions; returning false leaves the
				            // default handling in place.
				            mExpandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
								
								@Override
								public boolean onChildClick(ExpandableListView parent, View v,
										int groupPosition, int childPosition, long id) {
									Toast.makeText(ReportZhenTi_Activity_Test.this, "Group 二级 "+groupPosition+"  "+childPosition, Toast.LENGTH_SHORT).show();
									return false;
								}
							});
				            
				            // Returning true consumes the group click. The list's own
				            // expand/collapse toggle therefore never runs, and the groups opened
				            // above stay open.
				            mExpandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
								
								@Override
								public boolean onGroupClick(ExpandableListView parent, View v,
										int groupPosition, long id) {
									Toast.makeText(ReportZhenTi_Activity_Test.this, "Group 一级 "+groupPosition, Toast.LENGTH_SHORT).show();
									
									return true;
								}
							});
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		 
	}

	 /**
	  * The dialog cannot be cancelled; its single button is the only way out, and it leads to the
	  * login screen.
	  */
	 private void showOffLineDialog() {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("提示");
			builder.setCancelable(false);
			builder.setMessage("您的账号已经在其他设备登录，请重新登录。");

			builder.setNeutralButton("确定", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();

					// The login screen is started and the quit broadcast sent before this activity
					// finishes.
					Intent intent = new Intent();
					intent.setClass(ReportZhenTi_Activity_Test.this, LoginActivity.class);
					startActivity(intent);
					sendBroadQuit();
					finish();
				}
			});

			builder.show();
		}

		/*
		 * 发广播，关掉主界面
		 */
		private void sendBroadQuit() {
			// An implicit broadcast with the action "finish_main_activity"; only receivers
			// registered for that action react to it.
			Intent notify_change = new Intent();
			notify_change.setAction("finish_main_activity");
			sendBroadcast(notify_change);
		}
		
		
	/**
	 * The list is built in code and added to rlview rather than declared in the layout. It drops
	 * the group indicator and uses 5-pixel dividers.
	 */
	private void initViews() {
		
		inflater = LayoutInflater.from(this);  
		rlviewLayout = (RelativeLayout)findViewById(R.id.rlview);
		mExpandableListView = getExpandableListView();
		mExpandableListView.setGroupIndicator(null);
		mExpandableListView.setDividerHeight(5);
		rlviewLayout.addView(mExpandableListView);
		
		
	}
	
	/**
	 * Returns a new view on each call, with RelativeLayout params. The AbsListView FILL_PARENT
	 * constants used here are the same -1 as RelativeLayout's, so the view fills its parent. Each
	 * child row of Title_BaseExpandableListAdapter also gets its nested list from here.
	 */
	public ExpandableListView getExpandableListView() {
        android.widget.RelativeLayout.LayoutParams lp = new android.widget.RelativeLayout.LayoutParams(
                android.widget.AbsListView.LayoutParams.FILL_PARENT,
                android.widget.AbsListView.LayoutParams.FILL_PARENT);
        ExpandableListView superTreeView = new ExpandableListView(ReportZhenTi_Activity_Test.this);
        superTreeView.setLayoutParams(lp);
        return superTreeView;
    }
	
	
	
	/**
	 * Groups are papers from zhenti_List_Titleall, and children are the entries of each paper's
	 * matching reportlist; both lists are read with the same group index.
	 */
	class Title_BaseExpandableListAdapter extends BaseExpandableListAdapter{

		private ArrayList<ReportZhenTi_Juan> titleList;
		private ArrayList<ArrayList<ReportZhenTi_Juan_List>> titleJuanList;
		private Context mContext;  
		

		
		/**
		 * The lists are kept as the same objects passed in, not copied.
		 */
		public Title_BaseExpandableListAdapter(Context context,
				ArrayList<ReportZhenTi_Juan> zhenti_List_Titleall2,
				ArrayList<ArrayList<ReportZhenTi_Juan_List>> zhenti_List_Childall2) {
			super();
			// 调用数据改变的更新视图
			notifyDataSetChanged();
			mContext = context;
			titleList = zhenti_List_Titleall2;
			titleJuanList = zhenti_List_Childall2;
		}

		@Override
		public int getGroupCount() {
			return titleList.size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// Relies on the two lists being aligned; a group with no matching child list would
			// throw IndexOutOfBoundsException.
			return titleJuanList.get(groupPosition).size();
		}

		@Override
		public ReportZhenTi_Juan getGroup(int groupPosition) {
			return titleList.get(groupPosition);
		}

		@Override
		public ReportZhenTi_Juan_List getChild(int groupPosition, int childPosition) {
			return titleJuanList.get(groupPosition).get(childPosition);
		}

		@Override
		public long getGroupId(int groupPosition) {
			// Ids are plain positions, which fits hasStableIds reporting false.
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public boolean hasStableIds() {
			// 每个Item ID是否固定
			return false;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			
			// A new view is inflated on every call and convertView is not reused. The label is the
			// paper's yearmonth.
			View view = inflater.inflate(R.layout.expand_tree_group_item, null);
			TextView tvgroup = (TextView) view.findViewById(R.id.tvgroup);
			tvgroup.setText(getGroup(groupPosition).getYearmonth());
			return view;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			// Each child row is a fresh nested list with a fresh ExpandableAdapter; the row's
			// group and child positions are not passed to it.
			final ExpandableListView secondTreeView = getExpandableListView();
			secondTreeView.setGroupIndicator(null);
			secondTreeView.setPadding(0, 0, 0, 0);
			
			final ExpandableAdapter adapter = new ExpandableAdapter(ReportZhenTi_Activity_Test.this);
			secondTreeView.setAdapter(adapter);
			
			secondTreeView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
				
				@Override
				public void onGroupExpand(int groupPosition) {
				
			        // Collapsing the other groups fires onGroupCollapse for each one, which sets
			        // the height to ItemHeight. The 990-pixel height is therefore set only after
			        // this loop, so it is the one that sticks.
			        for (int i = 0; i < adapter.getGroupCount(); i++) {

			            //如果groupPosition是展开的父项，则该父项依旧展开，其他的父项合上
			        	if(groupPosition != i)
			            {
			                secondTreeView.collapseGroup(i);
			            }
			        }
					
					AbsListView.LayoutParams lp = new AbsListView.LayoutParams(-1, 990);
					secondTreeView.setLayoutParams(lp);

				
					 
					
				}
			});
			
			secondTreeView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
				
				@Override
				public void onGroupCollapse(int groupPosition) {
			        
					// A collapsed row shrinks back to 98 pixels, and its -1 width fills the
					// parent.
					AbsListView.LayoutParams lp = new AbsListView.LayoutParams(-1, ItemHeight);
					secondTreeView.setLayoutParams(lp);

				 
					
				}
			});
			
			secondTreeView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
				
				@Override
				public boolean onChildClick(ExpandableListView parent, View v,
						int groupPosition, int childPosition, long id) {
					Toast.makeText(ReportZhenTi_Activity_Test.this, "Child 三级 "+groupPosition+"  "+childPosition, Toast.LENGTH_SHORT).show();
					return false;
				}
			});
			
			// Returning false lets the default toggle run, and that toggle is what fires the
			// expand and collapse listeners above.
			secondTreeView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
				
				@Override
				public boolean onGroupClick(ExpandableListView parent, View v,
						int groupPosition, long id) {
					Toast.makeText(ReportZhenTi_Activity_Test.this, "Group 二级 "+groupPosition, Toast.LENGTH_SHORT).show();
					return false;
				}
			});
			
			
			
			return secondTreeView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			// Child rows, which are the nested lists, cannot be selected in the outer list.
			return false;
		}
		
	}
	 
	 	
		 
}
