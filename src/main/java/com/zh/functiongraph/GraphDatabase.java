/*
 * Reads graph rows from the graph_data table through a GraphDatabaseHelper. Rows sharing a type
 * form one saved group: listGraphs returns one FunctionGroup per type, loadByType rebuilds the
 * Function objects of one group, and findTypeByName maps a group name to its type or to a new one.
 * The helper is public because the activity also writes and closes databases through it.
 */
package com.zh.functiongraph;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteQueryBuilder;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class GraphDatabase {
	
	public final GraphDatabaseHelper helper;
	
	public GraphDatabase(Context context){
		this.helper = new GraphDatabaseHelper(context);
	}
	

	
	public final List listGraphs(){
		final List list = new ArrayList();
		final StringBuilder sb = new StringBuilder();
		sb.append("select ").append("name").append(",").append("type")
				.append(" from ").append("graph_data")
				.append(" group by ").append("type");
		
		// Grouping by type yields one row per group, with the name taken from one of that group's
		// rows.
		Cursor c = this.helper.getReadableDatabase().query("graph_data",
				new String[]{"name","type"}, null, null, "type", null, null,null);
		if (c != null) {
			// On an empty result moveToFirst leaves the cursor after the last row, so the loop is
			// skipped and an empty list is returned.
			c.moveToFirst();
			while(!c.isAfterLast()){
				final FunctionGroup fg = new FunctionGroup();
				fg.name = c.getString(0);
				fg.id = c.getInt(1);
				list.add(fg);
				Log.v("GraphicDatabase", "--->g:"+fg.name);
				c.moveToNext();
			}
		}
		if(c != null) c.close();
		return list;
	}
	
	public final List loadByType(int type){
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		qb.setTables("graph_data");
		qb.setProjectionMap(GraphDatabaseHelper.getColumnMap());
		final String[] projection = {
				"_id", 
				"name", 
				"type",
				"midexp",
				"postexp",
				"color",
				"region",
				"expTextColor",
				"expTextSize",
				"showExp",
				"lineHeight"};
		final String selection = "type=?";
		final String[] whereArgs = {String.valueOf(type)};
		Cursor c = this.helper.getReadableDatabase().query(
				"graph_data",projection,selection,whereArgs,null,null,"_id");
		// An empty result is closed at once and treated like a null cursor, so an empty list comes
		// back.
		if (c != null){
			if (!c.moveToFirst()) {
				c.close();
				c = null;
			}
		}
		final List fs = new ArrayList();
		if(c !=null){
			final int idIndex = c.getColumnIndex("_id");
			final int nameIndex = c.getColumnIndex("name");
			final int typeIndex = c.getColumnIndex("type");
			final int expIndex = c.getColumnIndex("midexp");
			final int polExpIndex = c.getColumnIndex("postexp");
			final int colorIndex = c.getColumnIndex("color");
			final int regionIndex = c.getColumnIndex("region");
			final int lineHeightIndex = c.getColumnIndex("lineHeight");
			final int showExpIndex = c.getColumnIndex("showExp");
			final int expTextColorIndex = c.getColumnIndex("expTextColor");
			final int expTextSizeIndex = c.getColumnIndex("expTextSize");
			Log.v("GraphicDatabase", "indexexpTextColor:"+expTextColorIndex);
			// Rows are read in _id order, so the returned list follows _id.
			for(c.moveToFirst();!c.isAfterLast();c.moveToNext()){
				final Function f = new Function();
				f.databaseId = c.getLong(idIndex);
				f.title = c.getString(nameIndex);
				f.expression = c.getString(expIndex);
				f.parsedExpression = c.getString(polExpIndex);
				f.type = c.getInt(typeIndex);
				// Style values go into the Function's own style object; showExp is stored as an
				// integer and only 1 counts as visible.
				f.style.secondaryColor = c.getInt(expTextColorIndex);
				f.style.textSize = c.getInt(expTextSizeIndex);
				f.style.visible = c.getInt(showExpIndex) == 1;
				f.style.primaryColor = c.getInt(colorIndex);
				f.style.strokeWidth = c.getInt(lineHeightIndex);
				// The region column's string is passed to Function.loadPoints.
				f.loadPoints(c.getString(regionIndex));
				fs.add(f);
			}
			Log.v("GraphicDatabase", "type=" + type+"---"+fs);
			c.close();
		}
		return fs;
	}

	public final int findTypeByName(final String name) {
		int nt = 0;
		// A non-empty name that is already stored returns the type of the first matching row.
		if(name != null && !name.equals("")){
			Cursor cursor = this.helper.getReadableDatabase().rawQuery("select type from graph_data where name=?",
					new String[]{name});
			if(cursor.moveToFirst()){
				nt = cursor.getInt(0);
				cursor.close();
				return nt;
			}
			cursor.close();
		}
		// Otherwise a type one above the current maximum is returned: types 1, 2 and 5 give 6, and
		// on an empty table max(type) is NULL, read by getInt as 0, giving 1.
		Cursor cursor = this.helper.getReadableDatabase().rawQuery("select max(type) from graph_data",null);
		if(cursor.moveToFirst()){
			nt = cursor.getInt(0)+1;
		}
		cursor.close();
		return nt;
	}
	
	
}
