/*
 * The class-name array drives everything: one explicit intent per name, its manifest label as the
 * row text, and the same index in both arrays, so a tapped row's position selects its intent
 * directly.
 */
package com.jalsaro.modifikasimotorkontes;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * The main screen: lists the screens of activity_000_classes by their titles in the manifest and
 * opens the one that is tapped.
 */
public class activity_000 extends AppCompatActivity implements AdapterView.OnItemClickListener
{
	private Intent[] intents;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		String[] classNames = getResources().getStringArray(R.array.activity_000_classes);
		PackageManager packageManager = getPackageManager();
		intents = new Intent[classNames.length];
		CharSequence[] titles = new CharSequence[classNames.length];
		for (int i = 0; i < classNames.length; i++) {
			intents[i] = new Intent().setClassName(this, classNames[i]);
			// Every listed class must be declared in the manifest, or resolveActivity finds
			// nothing for it; loadLabel gives the activity's label or, without one, the
			// application's.
			titles[i] = packageManager.resolveActivity(intents[i], 0).loadLabel(packageManager);
		}
		ListView list = new ListView(this);
		list.setAdapter(new ArrayAdapter<CharSequence>(this, android.R.layout.simple_list_item_1, titles));
		list.setOnItemClickListener(this);
		setContentView(list);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// Row 2, for example, starts the third listed class.
		startActivity(intents[position]);
	}
}
