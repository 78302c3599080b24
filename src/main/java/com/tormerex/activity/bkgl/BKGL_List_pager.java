/*
 * Shows up to six BKGL_Bean items in a fixed grid of LinearLayout containers; the items arrive as
 * a serialized list under the intent extra "list". onCreate reads that list once into the list
 * field and builds the screen through initNewUI. initNewUI fills six containers by position: item
 * 0 as a big view, items 1 and 2 as labels with the flag true, and items 3 to 5 as labels with the
 * flag false. Any slot whose item can't be built gets a BKGL_null_linearlayout with the same flag
 * instead. initUI is a second builder over four containers, steered by maxIndex and secIndex: it
 * puts one item in a weighted big view and pairs most of the others beside 1-pixel dividers.
 */
package com.tormerex.activity.bkgl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.tormerex.R;
import com.tormerex.bean.bkgl.BKGL_Bean;

import java.util.List;

/**
 * Full-screen activity that lays out the passed list; it is also its own click listener, and its
 * onClick sends a broadcast.
 */
public class BKGL_List_pager extends Activity implements OnClickListener {
	/**
	 * Items from the launching intent, read once in onCreate. Only positions 0 to 5 are ever read,
	 * so later items are ignored, and a null or short list leaves placeholders in the missing
	 * slots.
	 */
	private List<BKGL_Bean> list;
	/**
	 * Containers filled by initNewUI: lin1 takes item 0, lin21 and lin22 take items 1 and 2, lin31
	 * and lin32 take items 3 and 4, and lin4 takes item 5. lin1 and lin4 are also the first and
	 * last containers that initUI fills.
	 */
	private LinearLayout bkgl_list_pager_lin1,bkgl_list_pager_lin21,bkgl_list_pager_lin22,bkgl_list_pager_lin31,bkgl_list_pager_lin32,bkgl_list_pager_lin4;
	/**
	 * Middle containers used only by initUI; each one holds either a single item or two items
	 * split by a divider.
	 */
	private LinearLayout bkgl_list_pager_lin2,bkgl_list_pager_lin3;
	/**
	 * 1-based positions used by initUI: maxIndex is the item shown big, and secIndex is the item
	 * shown alone with the flag true. Both start at -1, which matches none of initUI's branches,
	 * so with these values initUI only looks up its containers.
	 */
	int maxIndex=-1,secIndex=-1;
	/**
	 * Reads the item list from the intent and builds the screen. The unchecked warning comes from
	 * casting the Serializable extra to List<BKGL_Bean>. That cast checks only that the extra is a
	 * List, so an extra of another type throws here, outside any catch. An element of the wrong
	 * type fails later, when it is passed to a view constructor inside initNewUI's try blocks, and
	 * that slot gets a placeholder.
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requests full-screen mode for this activity's window, hiding the status bar while it is
		// shown.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.bkgl_list_pager);
		// getSerializableExtra returns null when there is no "list" extra. That null reaches
		// initNewUI, where every list.get throws, so all six slots show placeholders.
		list=(List<BKGL_Bean>) getIntent().getSerializableExtra("list");
		// The layout ids looked up in initNewUI exist only after setContentView above, so this
		// call has to stay after it.
		initNewUI();
	}
	/**
	 * Fills each of the six containers from one list position. Each slot has its own try, so a
	 * failure in one slot does not skip the slots after it. The catch covers any Exception: a null
	 * list, an index past the end of the list, an element of the wrong type, or an error thrown
	 * while constructing the item view. Example: with a three-item list, lin1 shows item 0 big,
	 * lin21 and lin22 show items 1 and 2, and lin31, lin32 and lin4 each show a placeholder.
	 */
	private void initNewUI() {
		bkgl_list_pager_lin1=(LinearLayout) findViewById(R.id.bkgl_list_pager_lin1);
		bkgl_list_pager_lin21=(LinearLayout) findViewById(R.id.bkgl_list_pager_lin21);
		bkgl_list_pager_lin22=(LinearLayout) findViewById(R.id.bkgl_list_pager_lin22);
		bkgl_list_pager_lin31=(LinearLayout) findViewById(R.id.bkgl_list_pager_lin31);
		bkgl_list_pager_lin32=(LinearLayout) findViewById(R.id.bkgl_list_pager_lin32);
		bkgl_list_pager_lin4=(LinearLayout) findViewById(R.id.bkgl_list_pager_lin4);
		// Position 0 takes the big view in this arrangement, and its placeholder is built with the
		// flag true.
		try {
			bkgl_list_pager_lin1.addView(new BKGL_big_linearlayout(BKGL_List_pager.this, list.get(0)));
		} catch (Exception e) {
			bkgl_list_pager_lin1.addView(new BKGL_null_linearlayout(BKGL_List_pager.this, null, true));
		}
		// Each placeholder receives the same flag as the label it replaces: true for items 1 and 2
		// here, false for items 3 to 5 below. A slot therefore passes the same flag whether it is
		// filled or empty.
		try {
			bkgl_list_pager_lin21.addView(new BKGL_label_linearlayout(BKGL_List_pager.this, list.get(1),true));
		} catch (Exception e) {
			bkgl_list_pager_lin21.addView(new BKGL_null_linearlayout(BKGL_List_pager.this, null, true));
		}
		try {
			bkgl_list_pager_lin22.addView(new BKGL_label_linearlayout(BKGL_List_pager.this, list.get(2),true));
		} catch (Exception e) {
			bkgl_list_pager_lin22.addView(new BKGL_null_linearlayout(BKGL_List_pager.this, null, true));
		}
		try {
			bkgl_list_pager_lin31.addView(new BKGL_label_linearlayout(BKGL_List_pager.this, list.get(3),false));
		} catch (Exception e) {
			bkgl_list_pager_lin31.addView(new BKGL_null_linearlayout(BKGL_List_pager.this, null, false));
		}
		try {
			bkgl_list_pager_lin32.addView(new BKGL_label_linearlayout(BKGL_List_pager.this, list.get(4),false));
		} catch (Exception e) {
			bkgl_list_pager_lin32.addView(new BKGL_null_linearlayout(BKGL_List_pager.this, null, false));
		}
		try {
			bkgl_list_pager_lin4.addView(new BKGL_label_linearlayout(BKGL_List_pager.this, list.get(5),false));
		} catch (Exception e) {
			bkgl_list_pager_lin4.addView(new BKGL_null_linearlayout(BKGL_List_pager.this, null, false));
		}
	}
	/**
	 * Builds a four-container arrangement chosen by maxIndex and secIndex, both 1-based positions
	 * into list. The item at maxIndex-1 goes into a BKGL_big_linearlayout, and its container gets
	 * weight 7. The item at secIndex-1 stands alone as a label with the flag true. The remaining
	 * four items form two pairs, each sharing a container with a divider between them, all with
	 * the flag false. In every handled case the items run in list order from lin1 to lin4.
	 */
	private void initUI() {
		bkgl_list_pager_lin1=(LinearLayout) findViewById(R.id.bkgl_list_pager_lin1);
		bkgl_list_pager_lin2=(LinearLayout) findViewById(R.id.bkgl_list_pager_lin2);
		bkgl_list_pager_lin3=(LinearLayout) findViewById(R.id.bkgl_list_pager_lin3);
		bkgl_list_pager_lin4=(LinearLayout) findViewById(R.id.bkgl_list_pager_lin4);
		
		// maxIndex 1: item 0 fills lin1. The secIndex cases below place the lone item in lin2,
		// lin3 or lin4 and pair the rest around it.
		if(maxIndex==1){
			
			try {
				bkgl_list_pager_lin1.addView(new BKGL_big_linearlayout(BKGL_List_pager.this, list.get(0)));
				// Replacing lin1's layout params gives it MATCH_PARENT in both directions and a
				// weight of 7. The weight is measured against the sibling containers' weights when
				// a LinearLayout parent shares out space. The catch sets the same params, so the
				// slot keeps its share even when it shows a placeholder.
				bkgl_list_pager_lin1.setLayoutParams(new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 7));
			} catch (Exception e) {
				bkgl_list_pager_lin1.addView(new BKGL_null_linearlayout(BKGL_List_pager.this, null, true));
				bkgl_list_pager_lin1.setLayoutParams(new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 7));
			}
			
			// secIndex 2: lin2 holds item 1 alone, lin3 pairs items 2 and 3, and lin4 pairs items
			// 4 and 5.
			if(secIndex==2){
				try {
					bkgl_list_pager_lin2.addView(new BKGL_label_linearlayout(BKGL_List_pager.this, list.get(1),true));
				} catch (Exception e) {
					bkgl_list_pager_lin2.addView(new BKGL_null_linearlayout(BKGL_List_pager.this, null, true));
				}
				try {
					bkgl_list_pager_lin3.addView(new BKGL_label_linearlayout(BKGL_List_pager.this, list.get(2),false));
				} catch (Exception e) {
					bkgl_list_pager_lin3.addView(new BKGL_null_linearlayout(BKGL_List_pager.this, null, false));
				}
				// Divider for a pair: a plain View added after the first item and before the
				// second, so it sits between them in the container's child order.
				View view=new View(this);
				view.setBackgroundColor(this.getResources().getColor(R.color.fenge_ededed));
				// The width is 1 pixel, since LayoutParams sizes are raw pixels rather than dp,
				// and the height follows the container. This gives a thin vertical line when the
				// container lays out its children horizontally.
				view.setLayoutParams(new LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT));
				bkgl_list_pager_lin3.addView(view);
				try {
					bkgl_list_pager_lin3.addView(new BKGL_label_linearlayout(BKGL_List_pager.this, list.get(3),false));
				} catch (Exception e) {
					bkgl_list_pager_lin3.addView(new BKGL_null_linearlayout(BKGL_List_pager.this, null, false));
				}
				try {
					bkgl_list_pager_lin4.addView(new BKGL_label_linearlayout(BKGL_List_pager.this, list.get(4),false));
				} catch (Exception e) {
					bkgl_list_pager_lin4.addView(new BKGL_null_linearlayout(BKGL_List_pager.this, null, false));
				}
				View view1=new View(this);
				view1.setBackgroundColor(this.getResources().getColor(R.color.fenge_ededed));
				view1.setLayoutParams(new LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT));
				bkgl_list_pager_lin4.addView(view1);
				
				try {
					bkgl_list_pager_lin4.addView(new BKGL_label_linearlayout(BKGL_List_pager.this, list.get(5),false));
				} catch (Exception e) {
					bkgl_list_pager_lin4.addView(new BKGL_null_linearlayout(BKGL_List_pager.this, null, false));
				}
			}else if(secIndex==4){
				try {
					bkgl_list_pager_lin3.addView(new BKGL_label_linearlayout(BKGL_List_pager.this, list.get(3),true));
				} catch (Exception e) {
					bkgl_list_pager_lin3.addView(new BKGL_null_linearlayout(BKGL_List_pager.this, null, true));
				}
				
				try {
					bkgl_list_pager_lin2.addView(new BKGL_label_linearlayout(BKGL_List_pager.this, list.get(1),false));
				} catch (Exception e) {
					bkgl_list_pager_lin2.addView(new BKGL_null_linearlayout(BKGL_List_pager.this, null, false));
				}
				View view=new View(this);
				view.setBackgroundColor(this.getResources().getColor(R.color.fenge_ededed));
				view.setLayoutParams(new LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT));
				bkgl_list_pager_lin2.addView(view);
				try {
					bkgl_list_pager_lin2.addView(new BKGL_label_linearlayout(BKGL_List_pager.this, list.get(2),false));
				} catch (Exception e) {
					bkgl_list_pager_lin2.addView(new BKGL_null_linearlayout(BKGL_List_pager.this, null, false));
				}
				try {
					bkgl_list_pager_lin4.addView(new BKGL_label_linearlayout(BKGL_List_pager.this, list.get(4),false));
				} catch (Exception e) {
					bkgl_list_pager_lin4.addView(new BKGL_null_linearlayout(BKGL_List_pager.this, null, false));
				}
				View view1=new View(this);
				view1.setBackgroundColor(this.getResources().getColor(R.color.fenge_ededed));
				view1.setLayoutParams(new LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT));
				bkgl_list_pager_lin4.addView(view1);
				try {
					bkgl_list_pager_lin4.addView(new BKGL_label_linearlayout(BKGL_List_pager.this, list.get(5),false));
				} catch (Exception e) {
					bkgl_list_pager_lin4.addView(new BKGL_null_linearlayout(BKGL_List_pager.this, null, false));
				}
			}else if(secIndex==6){
				try {
					bkgl_list_pager_lin4.addView(new BKGL_label_linearlayout(BKGL_List_pager.this, list.get(5),true));
				} catch (Exception e) {
					bkgl_list_pager_lin4.addView(new BKGL_null_linearlayout(BKGL_List_pager.this, null, true));
				}
				
				try {
					bkgl_list_pager_lin2.addView(new BKGL_label_linearlayout(BKGL_List_pager.this, list.get(1),false));
				} catch (Exception e) {
					bkgl_list_pager_lin2.addView(new BKGL_null_linearlayout(BKGL_List_pager.this, null, false));
				}
				View view=new View(this);
				view.setBackgroundColor(this.getResources().getColor(R.color.fenge_ededed));
				view.setLayoutParams(new LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT));
				bkgl_list_pager_lin2.addView(view);
				try {
					bkgl_list_pager_lin2.addView(new BKGL_label_linearlayout(BKGL_List_pager.this, list.get(2),false));
				} catch (Exception e) {
					bkgl_list_pager_lin2.addView(new BKGL_null_linearlayout(BKGL_List_pager.this, null, false));
				}
				try {
					bkgl_list_pager_lin3.addView(new BKGL_label_linearlayout(BKGL_List_pager.this, list.get(3),false));
				} catch (Exception e) {
					bkgl_list_pager_lin3.addView(new BKGL_null_linearlayout(BKGL_List_pager.this, null, false));
				}
				View view1=new View(this);
				view1.setBackgroundColor(this.getResources().getColor(R.color.fenge_ededed));
				view1.setLayoutParams(new LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT));
				bkgl_list_pager_lin3.addView(view1);
				try {
					bkgl_list_pager_lin3.addView(new BKGL_label_linearlayout(BKGL_List_pager.this, list.get(4),false));
				} catch (Exception e) {
					bkgl_list_pager_lin3.addView(new BKGL_null_linearlayout(BKGL_List_pager.this, null, false));
				}
			}
		}else if(maxIndex==2){
			try {
				bkgl_list_pager_lin2.addView(new BKGL_big_linearlayout(BKGL_List_pager.this, list.get(1)));
				bkgl_list_pager_lin2.setLayoutParams(new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 7));
			} catch (Exception e) {
				bkgl_list_pager_lin2.addView(new BKGL_null_linearlayout(BKGL_List_pager.this, null, true));
				bkgl_list_pager_lin2.setLayoutParams(new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 7));
			}
			if(secIndex==1){
				try {
					bkgl_list_pager_lin1.addView(new BKGL_label_linearlayout(BKGL_List_pager.this, list.get(0),true));
				} catch (Exception e) {
					bkgl_list_pager_lin1.addView(new BKGL_null_linearlayout(BKGL_List_pager.this, null, true));
				}
				try {
					bkgl_list_pager_lin3.addView(new BKGL_label_linearlayout(BKGL_List_pager.this, list.get(2),false));
				} catch (Exception e) {
					bkgl_list_pager_lin3.addView(new BKGL_null_linearlayout(BKGL_List_pager.this, null, false));
				}
				View view=new View(this);
				view.setBackgroundColor(this.getResources().getColor(R.color.fenge_ededed));
				view.setLayoutParams(new LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT));
				bkgl_list_pager_lin3.addView(view);
				try {
					bkgl_list_pager_lin3.addView(new BKGL_label_linearlayout(BKGL_List_pager.this, list.get(3),false));
				} catch (Exception e) {
					bkgl_list_pager_lin3.addView(new BKGL_null_linearlayout(BKGL_List_pager.this, null, false));
				}
				try {
					bkgl_list_pager_lin4.addView(new BKGL_label_linearlayout(BKGL_List_pager.this, list.get(4),false));
				} catch (Exception e) {
					bkgl_list_pager_lin4.addView(new BKGL_null_linearlayout(BKGL_List_pager.this, null, false));
				}
				View view1=new View(this);
				view1.setBackgroundColor(this.getResources().getColor(R.color.fenge_ededed));
				view1.setLayoutParams(new LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT));
				bkgl_list_pager_lin4.addView(view1);
				try {
					bkgl_list_pager_lin4.addView(new BKGL_label_linearlayout(BKGL_List_pager.this, list.get(5),false));
				} catch (Exception e) {
					bkgl_list_pager_lin4.addView(new BKGL_null_linearlayout(BKGL_List_pager.this, null, false));
				}
			}
		}else if(maxIndex==3){
			try {
				bkgl_list_pager_lin2.addView(new BKGL_big_linearlayout(BKGL_List_pager.this, list.get(2)));
				bkgl_list_pager_lin2.setLayoutParams(new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 7));
			} catch (Exception e) {
				bkgl_list_pager_lin2.addView(new BKGL_null_linearlayout(BKGL_List_pager.this, null, true));
				bkgl_list_pager_lin2.setLayoutParams(new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 7));
			}
			// secIndex 4: item 3 sits alone in lin3, and items 4 and 5 pair in lin4.
			if(secIndex==4){
				try {
					bkgl_list_pager_lin3.addView(new BKGL_label_linearlayout(BKGL_List_pager.this, list.get(3),true));
				} catch (Exception e) {
					bkgl_list_pager_lin3.addView(new BKGL_null_linearlayout(BKGL_List_pager.this, null, true));
				}
				try {
					bkgl_list_pager_lin1.addView(new BKGL_label_linearlayout(BKGL_List_pager.this, list.get(0),false));
				} catch (Exception e) {
					bkgl_list_pager_lin1.addView(new BKGL_null_linearlayout(BKGL_List_pager.this, null, false));
				}
				View view=new View(this);
				view.setBackgroundColor(this.getResources().getColor(R.color.fenge_ededed));
				view.setLayoutParams(new LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT));
				bkgl_list_pager_lin1.addView(view);
				try {
					bkgl_list_pager_lin1.addView(new BKGL_label_linearlayout(BKGL_List_pager.this, list.get(1),false));
				} catch (Exception e) {
					bkgl_list_pager_lin1.addView(new BKGL_null_linearlayout(BKGL_List_pager.this, null, false));
				}
				try {
					bkgl_list_pager_lin4.addView(new BKGL_label_linearlayout(BKGL_List_pager.this, list.get(4),false));
				} catch (Exception e) {
					bkgl_list_pager_lin4.addView(new BKGL_null_linearlayout(BKGL_List_pager.this, null, false));
				}
				View view1=new View(this);
				view1.setBackgroundColor(this.getResources().getColor(R.color.fenge_ededed));
				view1.setLayoutParams(new LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT));
				bkgl_list_pager_lin4.addView(view1);
				try {
					bkgl_list_pager_lin4.addView(new BKGL_label_linearlayout(BKGL_List_pager.this, list.get(5),false));
				} catch (Exception e) {
					bkgl_list_pager_lin4.addView(new BKGL_null_linearlayout(BKGL_List_pager.this, null, false));
				}
			}
			// This is a separate if rather than an else-if. Since secIndex can't equal both 4 and
			// 6, at most one of the two blocks runs. secIndex 6: item 5 sits alone in lin4, and
			// items 3 and 4 pair in lin3.
			if(secIndex==6){
				try {
					bkgl_list_pager_lin4.addView(new BKGL_label_linearlayout(BKGL_List_pager.this, list.get(5),true));
				} catch (Exception e) {
					bkgl_list_pager_lin4.addView(new BKGL_null_linearlayout(BKGL_List_pager.this, null, true));
				}
				try {
					bkgl_list_pager_lin1.addView(new BKGL_label_linearlayout(BKGL_List_pager.this, list.get(0),false));
				} catch (Exception e) {
					bkgl_list_pager_lin1.addView(new BKGL_null_linearlayout(BKGL_List_pager.this, null, false));
				}
				View view=new View(this);
				view.setBackgroundColor(this.getResources().getColor(R.color.fenge_ededed));
				view.setLayoutParams(new LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT));
				bkgl_list_pager_lin1.addView(view);
				try {
					bkgl_list_pager_lin1.addView(new BKGL_label_linearlayout(BKGL_List_pager.this, list.get(1),false));
				} catch (Exception e) {
					bkgl_list_pager_lin1.addView(new BKGL_null_linearlayout(BKGL_List_pager.this, null, false));
				}
				try {
					bkgl_list_pager_lin3.addView(new BKGL_label_linearlayout(BKGL_List_pager.this, list.get(3),false));
				} catch (Exception e) {
					bkgl_list_pager_lin3.addView(new BKGL_null_linearlayout(BKGL_List_pager.this, null, false));
				}
				View view1=new View(this);
				view1.setBackgroundColor(this.getResources().getColor(R.color.fenge_ededed));
				view1.setLayoutParams(new LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT));
				bkgl_list_pager_lin3.addView(view1);
				try {
					bkgl_list_pager_lin3.addView(new BKGL_label_linearlayout(BKGL_List_pager.this, list.get(4),false));
				} catch (Exception e) {
					bkgl_list_pager_lin3.addView(new BKGL_null_linearlayout(BKGL_List_pager.this, null, false));
				}
			}
		}else if(maxIndex==4){
			try {
				bkgl_list_pager_lin3.addView(new BKGL_big_linearlayout(BKGL_List_pager.this, list.get(3)));
				bkgl_list_pager_lin3.setLayoutParams(new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 7));
			} catch (Exception e) {
				bkgl_list_pager_lin3.addView(new BKGL_null_linearlayout(BKGL_List_pager.this, null, true));
				bkgl_list_pager_lin3.setLayoutParams(new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 7));
			}
			// secIndex 1: item 0 sits alone in lin1, and items 1 and 2 pair in lin2.
			if(secIndex==1){
				try {
					bkgl_list_pager_lin1.addView(new BKGL_label_linearlayout(BKGL_List_pager.this, list.get(0),true));
				} catch (Exception e) {
					bkgl_list_pager_lin1.addView(new BKGL_null_linearlayout(BKGL_List_pager.this, null, true));
				}
				try {
					bkgl_list_pager_lin2.addView(new BKGL_label_linearlayout(BKGL_List_pager.this, list.get(1),false));
				} catch (Exception e) {
					bkgl_list_pager_lin2.addView(new BKGL_null_linearlayout(BKGL_List_pager.this, null, false));
				}
				View view=new View(this);
				view.setBackgroundColor(this.getResources().getColor(R.color.fenge_ededed));
				view.setLayoutParams(new LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT));
				bkgl_list_pager_lin2.addView(view);
				try {
					bkgl_list_pager_lin2.addView(new BKGL_label_linearlayout(BKGL_List_pager.this, list.get(2),false));
				} catch (Exception e) {
					bkgl_list_pager_lin2.addView(new BKGL_null_linearlayout(BKGL_List_pager.this, null, false));
				}
				try {
					bkgl_list_pager_lin4.addView(new BKGL_label_linearlayout(BKGL_List_pager.this, list.get(4),false));
				} catch (Exception e) {
					bkgl_list_pager_lin4.addView(new BKGL_null_linearlayout(BKGL_List_pager.this, null, false));
				}
				View view1=new View(this);
				view1.setBackgroundColor(this.getResources().getColor(R.color.fenge_ededed));
				view1.setLayoutParams(new LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT));
				bkgl_list_pager_lin4.addView(view1);
				try {
					bkgl_list_pager_lin4.addView(new BKGL_label_linearlayout(BKGL_List_pager.this, list.get(5),false));
				} catch (Exception e) {
					bkgl_list_pager_lin4.addView(new BKGL_null_linearlayout(BKGL_List_pager.this, null, false));
				}
			}else if(secIndex==3){
				try {
					bkgl_list_pager_lin2.addView(new BKGL_label_linearlayout(BKGL_List_pager.this, list.get(2),true));
				} catch (Exception e) {
					bkgl_list_pager_lin2.addView(new BKGL_null_linearlayout(BKGL_List_pager.this, null, true));
				}
				try {
					bkgl_list_pager_lin1.addView(new BKGL_label_linearlayout(BKGL_List_pager.this, list.get(0),false));
				} catch (Exception e) {
					bkgl_list_pager_lin1.addView(new BKGL_null_linearlayout(BKGL_List_pager.this, null, false));
				}
				View view=new View(this);
				view.setBackgroundColor(this.getResources().getColor(R.color.fenge_ededed));
				view.setLayoutParams(new LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT));
				bkgl_list_pager_lin1.addView(view);
				try {
					bkgl_list_pager_lin1.addView(new BKGL_label_linearlayout(BKGL_List_pager.this, list.get(1),false));
				} catch (Exception e) {
					bkgl_list_pager_lin1.addView(new BKGL_null_linearlayout(BKGL_List_pager.this, null, false));
				}
				try {
					bkgl_list_pager_lin4.addView(new BKGL_label_linearlayout(BKGL_List_pager.this, list.get(4),false));
				} catch (Exception e) {
					bkgl_list_pager_lin4.addView(new BKGL_null_linearlayout(BKGL_List_pager.this, null, false));
				}
				View view1=new View(this);
				view1.setBackgroundColor(this.getResources().getColor(R.color.fenge_ededed));
				view1.setLayoutParams(new LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT));
				bkgl_list_pager_lin4.addView(view1);
				try {
					bkgl_list_pager_lin4.addView(new BKGL_label_linearlayout(BKGL_List_pager.this, list.get(5),false));
				} catch (Exception e) {
					bkgl_list_pager_lin4.addView(new BKGL_null_linearlayout(BKGL_List_pager.this, null, false));
				}
			}
		}else if(maxIndex==5){
			try {
				bkgl_list_pager_lin3.addView(new BKGL_big_linearlayout(BKGL_List_pager.this, list.get(4)));
				bkgl_list_pager_lin3.setLayoutParams(new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 7));
			} catch (Exception e) {
				bkgl_list_pager_lin3.addView(new BKGL_null_linearlayout(BKGL_List_pager.this, null, true));
				bkgl_list_pager_lin3.setLayoutParams(new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 7));
			}
			if(secIndex==6){
				try {
					bkgl_list_pager_lin4.addView(new BKGL_label_linearlayout(BKGL_List_pager.this, list.get(5),true));
				} catch (Exception e) {
					bkgl_list_pager_lin4.addView(new BKGL_null_linearlayout(BKGL_List_pager.this, null, true));
				}
				try {
					bkgl_list_pager_lin1.addView(new BKGL_label_linearlayout(BKGL_List_pager.this, list.get(0),false));
				} catch (Exception e) {
					bkgl_list_pager_lin1.addView(new BKGL_null_linearlayout(BKGL_List_pager.this, null, false));
				}
				View view=new View(this);
				view.setBackgroundColor(this.getResources().getColor(R.color.fenge_ededed));
				view.setLayoutParams(new LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT));
				bkgl_list_pager_lin1.addView(view);
				try {
					bkgl_list_pager_lin1.addView(new BKGL_label_linearlayout(BKGL_List_pager.this, list.get(1),false));
				} catch (Exception e) {
					bkgl_list_pager_lin1.addView(new BKGL_null_linearlayout(BKGL_List_pager.this, null, false));
				}
				try {
					bkgl_list_pager_lin2.addView(new BKGL_label_linearlayout(BKGL_List_pager.this, list.get(2),false));
				} catch (Exception e) {
					bkgl_list_pager_lin2.addView(new BKGL_null_linearlayout(BKGL_List_pager.this, null, false));
				}
				View view1=new View(this);
				view1.setBackgroundColor(this.getResources().getColor(R.color.fenge_ededed));
				view1.setLayoutParams(new LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT));
				bkgl_list_pager_lin2.addView(view1);
				try {
					bkgl_list_pager_lin2.addView(new BKGL_label_linearlayout(BKGL_List_pager.this, list.get(3),false));
				} catch (Exception e) {
					bkgl_list_pager_lin2.addView(new BKGL_null_linearlayout(BKGL_List_pager.this, null, false));
				}
			}
		}else if(maxIndex==6){
			try {
				bkgl_list_pager_lin4.addView(new BKGL_big_linearlayout(BKGL_List_pager.this, list.get(5)));
				bkgl_list_pager_lin4.setLayoutParams(new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 7));
			} catch (Exception e) {
				bkgl_list_pager_lin4.addView(new BKGL_null_linearlayout(BKGL_List_pager.this, null, true));
				bkgl_list_pager_lin4.setLayoutParams(new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 7));
			}
			// secIndex 1: item 0 sits alone in lin1, items 1 and 2 pair in lin2, and items 3 and 4
			// pair in lin3.
			if(secIndex==1){
				try {
					bkgl_list_pager_lin1.addView(new BKGL_label_linearlayout(BKGL_List_pager.this, list.get(0),true));
				} catch (Exception e) {
					bkgl_list_pager_lin1.addView(new BKGL_null_linearlayout(BKGL_List_pager.this, null, true));
				}
				try {
					bkgl_list_pager_lin2.addView(new BKGL_label_linearlayout(BKGL_List_pager.this, list.get(1),false));
				} catch (Exception e) {
					bkgl_list_pager_lin2.addView(new BKGL_null_linearlayout(BKGL_List_pager.this, null, false));
				}
				View view=new View(this);
				view.setBackgroundColor(this.getResources().getColor(R.color.fenge_ededed));
				view.setLayoutParams(new LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT));
				bkgl_list_pager_lin2.addView(view);
				try {
					bkgl_list_pager_lin2.addView(new BKGL_label_linearlayout(BKGL_List_pager.this, list.get(2),false));
				} catch (Exception e) {
					bkgl_list_pager_lin2.addView(new BKGL_null_linearlayout(BKGL_List_pager.this, null, false));
				}
				try {
					bkgl_list_pager_lin3.addView(new BKGL_label_linearlayout(BKGL_List_pager.this, list.get(3),false));
				} catch (Exception e) {
					bkgl_list_pager_lin3.addView(new BKGL_null_linearlayout(BKGL_List_pager.this, null, false));
				}
				View view1=new View(this);
				view1.setBackgroundColor(this.getResources().getColor(R.color.fenge_ededed));
				view1.setLayoutParams(new LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT));
				bkgl_list_pager_lin3.addView(view1);
				try {
					bkgl_list_pager_lin3.addView(new BKGL_label_linearlayout(BKGL_List_pager.this, list.get(4),false));
				} catch (Exception e) {
					bkgl_list_pager_lin3.addView(new BKGL_null_linearlayout(BKGL_List_pager.this, null, false));
				}
			}else if(secIndex==3){
				try {
					bkgl_list_pager_lin2.addView(new BKGL_label_linearlayout(BKGL_List_pager.this, list.get(2),true));
				} catch (Exception e) {
					bkgl_list_pager_lin2.addView(new BKGL_null_linearlayout(BKGL_List_pager.this, null, true));
				}
				try {
					bkgl_list_pager_lin1.addView(new BKGL_label_linearlayout(BKGL_List_pager.this, list.get(0),false));
				} catch (Exception e) {
					bkgl_list_pager_lin1.addView(new BKGL_null_linearlayout(BKGL_List_pager.this, null, false));
				}
				View view=new View(this);
				view.setBackgroundColor(this.getResources().getColor(R.color.fenge_ededed));
				view.setLayoutParams(new LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT));
				bkgl_list_pager_lin1.addView(view);
				try {
					bkgl_list_pager_lin1.addView(new BKGL_label_linearlayout(BKGL_List_pager.this, list.get(1),false));
				} catch (Exception e) {
					bkgl_list_pager_lin1.addView(new BKGL_null_linearlayout(BKGL_List_pager.this, null, false));
				}
				try {
					bkgl_list_pager_lin3.addView(new BKGL_label_linearlayout(BKGL_List_pager.this, list.get(3),false));
				} catch (Exception e) {
					bkgl_list_pager_lin3.addView(new BKGL_null_linearlayout(BKGL_List_pager.this, null, false));
				}
				View view1=new View(this);
				view1.setBackgroundColor(this.getResources().getColor(R.color.fenge_ededed));
				view1.setLayoutParams(new LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT));
				bkgl_list_pager_lin3.addView(view1);
				try {
					bkgl_list_pager_lin3.addView(new BKGL_label_linearlayout(BKGL_List_pager.this, list.get(4),false));
				} catch (Exception e) {
					bkgl_list_pager_lin3.addView(new BKGL_null_linearlayout(BKGL_List_pager.this, null, false));
				}
			}else if(secIndex==5){
				try {
					bkgl_list_pager_lin3.addView(new BKGL_label_linearlayout(BKGL_List_pager.this, list.get(4),true));
				} catch (Exception e) {
					bkgl_list_pager_lin3.addView(new BKGL_null_linearlayout(BKGL_List_pager.this, null, true));
				}
				try {
					bkgl_list_pager_lin1.addView(new BKGL_label_linearlayout(BKGL_List_pager.this, list.get(0),false));
				} catch (Exception e) {
					bkgl_list_pager_lin1.addView(new BKGL_null_linearlayout(BKGL_List_pager.this, null, false));
				}
				View view=new View(this);
				view.setBackgroundColor(this.getResources().getColor(R.color.fenge_ededed));
				view.setLayoutParams(new LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT));
				bkgl_list_pager_lin1.addView(view);
				try {
					bkgl_list_pager_lin1.addView(new BKGL_label_linearlayout(BKGL_List_pager.this, list.get(1),false));
				} catch (Exception e) {
					bkgl_list_pager_lin1.addView(new BKGL_null_linearlayout(BKGL_List_pager.this, null, false));
				}
				try {
					bkgl_list_pager_lin2.addView(new BKGL_label_linearlayout(BKGL_List_pager.this, list.get(2),false));
				} catch (Exception e) {
					bkgl_list_pager_lin2.addView(new BKGL_null_linearlayout(BKGL_List_pager.this, null, false));
				}
				View view1=new View(this);
				view1.setBackgroundColor(this.getResources().getColor(R.color.fenge_ededed));
				view1.setLayoutParams(new LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT));
				bkgl_list_pager_lin2.addView(view1);
				try {
					bkgl_list_pager_lin2.addView(new BKGL_label_linearlayout(BKGL_List_pager.this, list.get(3),false));
				} catch (Exception e) {
					bkgl_list_pager_lin2.addView(new BKGL_null_linearlayout(BKGL_List_pager.this, null, false));
				}
			}
		}
	}
	/**
	 * Any view that has this activity as its click listener sends a broadcast with the action
	 * mnks_jiaojuan, whichever view was clicked. No extras go with it, and the activity stays
	 * open; receivers registered for that action decide what follows.
	 */
	@Override
	public void onClick(View v) {
		sendBroadcast(new Intent("mnks_jiaojuan"));
	}
	
}
