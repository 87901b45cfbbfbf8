/*
 * Hosts a FunctionGraphView and a progress bar and routes option-menu choices to dialogs for
 * entering functions, graph settings, saving, browsing saved groups and help. Drawing code reports
 * progress through setProgressMax, setProgressValue and refresh, which post runnables to a Handler
 * created with the activity on the UI thread, so the bar is changed on that thread. Menu creation
 * and item handling are skipped while the graph view is locked. saveFunction reloads listAdapter,
 * so it needs the list dialog to have created that adapter first.
 */
package com.zh.functiongraph;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

public class FunctionGraphActivity extends Activity {
	
	protected int index = 0;
	public FunctionGraphView functionGraphView;
	public GraphDatabase graphicDatabase = null;
	protected MenuItem deleteItem;
	protected MenuItem editItem;
	public ProgressBar progressBar;
	
	private Handler handler = new Handler();
	
	MenuItem openItem;
	FunctionListAdapter listAdapter;
	
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 设置显示界面为main.xml中定义的组件
		this.setContentView(R.layout.main);
		this.functionGraphView = (FunctionGraphView) this.findViewById(R.id.functionGraphView);
		this.progressBar = (ProgressBar) this.findViewById(R.id.progressBar1);
		// Starting maximum only; drawing replaces it through setProgressMax with the total span of
		// all functions.
		this.progressBar.setMax(100);
		
		this.graphicDatabase = new GraphDatabase(this);
	}
	
	public final void setProgressMax(final int max){
		this.handler.post(new ProgressMaxRunnable(this, max));
	}
	
	public final void setProgressValue(final int progress){
		this.handler.post(new ProgressSetRunnable(this, progress));
	}

	public final void refresh() {
		this.handler.post(new ProgressIncrementRunnable(this));
	}
	

	/**
	 * 界面可见时的处理
	 */
	@Override
	protected void onStart() {
		super.onStart();
	}
	

	/**
	 * 界面恢复时的处理
	 */
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Both databases are closed and the activity finishes every time it stops, so leaving the
		// screen does not keep it around.
		this.graphicDatabase.helper.getReadableDatabase().close();
		this.graphicDatabase.helper.getWritableDatabase().close();
		this.finish();
	}
	
	/**
	 * 创建主窗口的选项菜单
	 * 
	 * @param menu
	 *            菜单类
	 * @return 创建是否成功，若返回false则菜单无效
	 */
	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		// While the graph view is locked no items are inflated.
		if (!this.functionGraphView.locked) {
			super.onCreateOptionsMenu(menu);
			this.getMenuInflater().inflate(R.menu.option_menu, menu);
		}
		return true;
	}


	/**
	 * 主窗体选项菜单点击事件处理
	 * 
	 * @param item
	 *            菜单项
	 */
	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		if (!this.functionGraphView.locked) {
			switch (item.getItemId()) {
			case R.id.graph_input_function:
				this.showInputDialog();
				break;
			case R.id.graph_setting:
				GraphDialogs.showSettingDialog(this, this.functionGraphView.settings);
				break;
			case R.id.graph_save:
				final EditText text = new EditText(this);
				// Group names for the save dialog in the order listGraphs returns them, so
				// names[i] and gs.get(i) are the same group.
				final List gs = this.graphicDatabase.listGraphs();
				final String[] names= new String[gs.size()];
				for(int i = 0; i<gs.size(); i++){
					names[i] =((FunctionGroup)gs.get(i)).name;
				}
				// A remembered choice past the end is reset to 0; with an empty list 0 is still
				// out of range, so the field falls back to "doc".
				int saveId = GraphDialogs.getDefaultSave(this);
				if(saveId>=names.length){
					saveId=0;
				}
				if(saveId<names.length){
					text.setText(names[saveId]);
				}else{
					text.setText("doc");
				}
				// Picking an item goes to GroupChoiceListener with the groups and the text field;
				// the positive button passes the field, the chosen index and the names to
				// SaveClickListener.
				new AlertDialog.Builder(this).setTitle(R.string.graphic_save_title)
						.setIcon(android.R.drawable.ic_menu_help)
						.setSingleChoiceItems(names,saveId, new GroupChoiceListener(this,gs,text))
						.setView(text)
						.setPositiveButton(R.string.ok,new SaveClickListener(this,saveId,text,names))
						.setNegativeButton(R.string.cancell,null).show();
				break;
			case R.id.graph_view:
				// A new adapter each time, kept in listAdapter so saveFunction can reload it after
				// a rename.
				this.listAdapter = new FunctionListAdapter(this);
				this.listAdapter.reload(this.graphicDatabase);
				final LayoutInflater layoutInflater = LayoutInflater.from(this);
				final ExpandableListView expandableListView = (ExpandableListView) layoutInflater.inflate(R.layout.listview, null);
				expandableListView.setOnCreateContextMenuListener(new ContextMenuListener(this));
				expandableListView.setAdapter(this.listAdapter);
				expandableListView.expandGroup(0);
				final AlertDialog alertDialog = new AlertDialog.Builder(this).setTitle(null)
						.setIcon(android.R.drawable.ic_menu_edit).setView(expandableListView)
						.create();
				// Set before show, which builds the content, to remove the dialog's padding
				// around the list.
				alertDialog.setView(expandableListView, 0, 0, 0, 0);
				alertDialog.show();
				break;
			case R.id.graph_about:
				this.showHelp();
				break;
			default:
				break;
			}
		}
		return true;
	}

	protected final void saveFunction(final String name, final FunctionGroup fd) {
		// Null or empty names are rejected with a toast and nothing is written.
		if(name == null || name.equals("")){
			Toast.makeText(this, R.string.graphic_save_error, Toast.LENGTH_LONG).show();
		}else{
			// findTypeByName returns the type already stored under this name, or one past the
			// largest type for a new name; when it equals fd.id the group already has this name
			// and no update runs.
			int tid = this.graphicDatabase.findTypeByName(name);
			if(tid != fd.id){
				GraphDatabase graphDatabase = this.graphicDatabase;
				ContentValues cv = new ContentValues();
				cv.put("name", name);
				// Renames the whole group: every row whose type equals fd.id gets the new name.
				graphDatabase.helper.getWritableDatabase().update("graph_data", cv,
						"type=?", new String[]{String.valueOf(fd.id)});
				//refresh list
				this.listAdapter.reload(this.graphicDatabase);
				this.listAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * 显示帮助界面
	 */
	private void showHelp() {
		final InputStream in = this.getResources().openRawResource(R.raw.help);
		final BufferedReader reader = new BufferedReader(new InputStreamReader(in));
		final StringBuilder builder = new StringBuilder();
		try {
			// Lines are appended without line separators, so the help text's layout comes only
			// from its HTML markup.
			for (;;) {
				final String line = reader.readLine();
				if (line == null)
					break;
				builder.append(line);
			}
			reader.close();
			in.close();
		} catch (IOException e) {
			// On a read error the dialog shows whatever was read so far followed by the error
			// string from resources.
			builder.append(this.getResources().getString(R.string.get_help_doc_error));
		}
		// Html.fromHtml turns the markup into styled text for the TextView.
		final Spanned s = Html.fromHtml(builder.toString());
		final LayoutInflater factory = this.getLayoutInflater();
		final View view = factory.inflate(R.layout.help, null);
		final TextView helpView = (TextView) view.findViewById(R.id.textHelpView);
		helpView.setBackgroundColor(Color.WHITE);
		helpView.setTextColor(Color.BLACK);
		helpView.setText(s);
		new AlertDialog.Builder(this).setTitle(null).setIcon(android.R.drawable.ic_menu_help)
				.setView(view).show();
	}

	/**
	 * 显示输入对话框
	 */
	public final void showInputDialog() {
	    Log.v("FunctionGraphActivity","showInputFunction");
		final EditText input = new EditText(this);
		input.setHint(R.string.input_function_mess);
		// The ok button hands the typed text to AddClickListener; the neutral button opens the
		// style dialog with default settings through ApplyDefaultListener.
		new AlertDialog.Builder(this).setTitle("function:").setIcon(android.R.drawable.ic_menu_edit)
				.setView(input).setPositiveButton(R.string.ok, new AddClickListener(this,input))
				.setNeutralButton(R.string.set, new ApplyDefaultListener(this))
				.setNegativeButton(R.string.cancell, null).show();
	}

}
