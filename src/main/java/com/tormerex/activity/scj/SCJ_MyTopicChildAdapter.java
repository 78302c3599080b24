/*
 * Turns a list of topic groups into list rows, each showing either the group's HTML description
 * or, when that is empty, the first topic's stem and its correct option. Rows are recycled through
 * a ViewHolder kept as the view's tag.
 */
package com.tormerex.activity.scj;

import android.content.Context;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tormerex.R;
import com.tormerex._ui.MyTagHandler;
import com.tormerex.bean.zjlx.OptionsBean;
import com.tormerex.bean.zjlx.TopicBean;
import com.tormerex.bean.zjlx.TopicGroupBean;
import com.tormerex.utils.ImageGetter;
import com.tormerex.utils.imageload.ImageFileCache;
import com.tormerex.utils.imageload.ImageMemoryCache;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 已收藏的题目子列表适配器
 */
public class SCJ_MyTopicChildAdapter extends BaseAdapter{
	/**
	 * Held weakly and read again with get() each time an HTML description is rendered.
	 */
	private WeakReference<Context> ctx;
	private LayoutInflater inflater;
	private List<TopicGroupBean> topicList;
	
	public SCJ_MyTopicChildAdapter(WeakReference<Context> ctx,List<TopicGroupBean> topicList){
		this.ctx=ctx;
		this.inflater=LayoutInflater.from(ctx.get());
		this.topicList=topicList;
	}

	@Override
	public int getCount() {
		return topicList.size();
	}

	@Override
	public Object getItem(int position) {
		return topicList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so an id follows the slot rather than the group.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView==null){
			// The view is inflated with a null parent, so layout params from the list are not
			// applied.
			convertView=inflater.inflate(R.layout.scj_mytopic_topic_item, null);
			holder=new ViewHolder();
			holder.topicName=(TextView) convertView.findViewById(R.id.scj_mytopic_topicName);
			holder.topicAnswer=(TextView) convertView.findViewById(R.id.scj_mytopic_topicAnswer);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		
		//题组描述为空时显示第一题的题干和正确答案
		if(topicList.get(position).getGroupMS().equals("")){
			holder.topicAnswer.setVisibility(View.VISIBLE);
			holder.topicName.setText(topicList.get(position).getTopicList().get(0).getTM_TG());
			for (int i = 0; i < topicList.get(position).getTopicList().get(0).getOptionsList().size(); i++) {
				// The first option whose IS_TRUE equals "1" wins. If none matches, the answer
				// keeps the text left by the row that last used this view.
				if(topicList.get(position).getTopicList().get(0).getOptionsList().get(i).getIS_TRUE().equals("1")){//正确答案
					holder.topicAnswer.setText(topicList.get(position).getTopicList().get(0).getOptionsList().get(i).getXX_NR());
					break;
				}
			}
		}else{
			// Images in the HTML are loaded through the file and memory caches, and unknown tags
			// go to MyTagHandler.
			holder.topicName.setText(Html.fromHtml(topicList.get(position).getGroupMS(),new ImageGetter(ImageFileCache.getInstance(), ImageMemoryCache.getInstance(ctx.get())), new MyTagHandler(ctx.get())));
			holder.topicName.setMovementMethod(LinkMovementMethod.getInstance());
			// Hidden here and made visible again in the other branch, because recycled views keep
			// their last state.
			holder.topicAnswer.setVisibility(View.GONE);
		}
		
		
		
		return convertView;
	}
	
	class ViewHolder{
		TextView topicName;//题目名称
		TextView topicAnswer;//题目的答案
	}

}
