/*
 * Shows the notes passed in the host activity's intent extra "noteList" as a list, and on a row
 * tap adds a detail fragment for that row into R.id.content_frame through the FragmentHelper given
 * to the constructor. The layout is inflated in onCreateView, but the list view is looked up and
 * filled only in onActivityCreated.
 */
package com.tormerex.activity.scj;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.tormerex.R;
import com.tormerex.activity._other.FragmentHelper;
import com.tormerex.activity.scj.bean.SCJ_NoteBean;
import com.tormerex.base.RootBaseFragment;

import java.lang.ref.WeakReference;
import java.util.List;

public class SCJ_MyNoteList extends RootBaseFragment {
	private FragmentHelper fh;
	private ListView  scj_mynote_note_listview;
	private List<SCJ_NoteBean>  list;
	private SCJ_MyNoteChildAdapter adapter;
	
	public SCJ_MyNoteList(FragmentHelper fh) {
		super();
		this.fh = fh;
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity); 
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.scj_mynotelist, null);
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initUI();
		getData();
	}

	/**
	 * Looks the list up through the activity rather than the fragment's own view, which relies on
	 * this running after onCreateView has produced the layout.
	 */
	private void initUI() {
		scj_mynote_note_listview=(ListView) getActivity().findViewById(R.id.scj_mynote_note_listview);
	}
	
	
	@SuppressWarnings("unchecked")
	private void getData(){		
		list= (List<SCJ_NoteBean>) getActivity().getIntent().getSerializableExtra("noteList");	
		// A missing or empty extra leaves the list with no adapter or click listener, so nothing
		// shows and taps do nothing.
		if(list!=null&&list.size()>0){
			adapter=new SCJ_MyNoteChildAdapter(new WeakReference<>(getActivity()), list);
			scj_mynote_note_listview.setAdapter(adapter);
			scj_mynote_note_listview.setOnItemClickListener(new AdapterView.OnItemClickListener(){
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Hands the detail fragment the whole list and the tapped index, e.g. tapping
					// the third row passes position 2.
					fh.add(R.id.content_frame, new SCJ_MyNoteDetails(list,position), getFragmentManager());
				}
        	});
		}
	}

}
