/*
 * Reads one entry of Center.ArrDataAnswer off the UI thread, then sets it as the text of the given
 * button on the UI thread.
 */
package ww.narwhal.mysteryfindit.operation;

import android.os.AsyncTask;
import android.widget.Button;

import ww.narwhal.mysteryfindit.Center;

/**
 * Shows the answer at index on its choice button.
 */
public class Operation_SetTextAnswer extends AsyncTask<String, Void, String>
{
	Button bt;
	int index;

	public Operation_SetTextAnswer(Button _bt, int _index)
	{
		bt = _bt;
		index = _index;
	}

	@Override
	protected String doInBackground(String... params)
	{
		// index must lie within ArrDataAnswer.
		return Center.ArrDataAnswer[index];
	}

	@Override
	protected void onPostExecute(String answer)
	{
		bt.setText(answer);
	}
}
