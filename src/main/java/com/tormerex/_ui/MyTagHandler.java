/*
 * Tag handler for Html.fromHtml that flattens tables into plain text: only closing tags act,
 * ending each row or table with a newline and each cell with two spaces.
 */
package com.tormerex._ui;

import android.content.Context;
import android.text.Editable;
import android.text.Html;

import org.xml.sax.XMLReader;

/** Html.fromHtml 不认识的表格标签：行尾换行，单元格之间留空 */
public class MyTagHandler implements Html.TagHandler {

	public MyTagHandler(Context context) {
	}

	@Override
	public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
		// Opening tags add nothing, so a cell's text always comes before its separator.
		if (opening) {
			return;
		}
		if (tag.equalsIgnoreCase("tr") || tag.equalsIgnoreCase("table")) {
			output.append("\n");
		} else if (tag.equalsIgnoreCase("td") || tag.equalsIgnoreCase("th")) {
			output.append("  ");
		}
	}
}
