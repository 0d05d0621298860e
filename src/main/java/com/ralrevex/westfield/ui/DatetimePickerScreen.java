package com.ralrevex.westfield.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.Time;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.ralrevex.westfield.R;

/**
 * Picker that returns the chosen time as millis in EXTRA_DATETIME, with the caller's EXTRA_UUID
 * echoed back so it can match the reply.
 */
public class DatetimePickerScreen extends Activity {
	
	public static final String EXTRA_UUID = "uuid";
	public static final String EXTRA_TITLE = "title";
	public static final String EXTRA_TYPE = "type";
	public static final String EXTRA_DATETIME = "datetime";
	public static final String EXTRA_MINIMUM_DATETIME = "minDatetime";
	public static final String EXTRA_MAXIMUM_DATETIME = "maxDatetime";
	public static final String EXTRA_LISTENER = "listener";
	public static final String EXTRA_INTERVAL_MINUTES = "intervalMins";

	/**
	 * The datetime's type.
	 */
	public enum Type {
		/**
		 * For dates only, without time.
		 */
		DATE,
		/**
		 * For times only, without date.
		 */
		TIME,
		/**
		 * For dates and times.
		 */
		DATE_TIME
	}
	
	private String uuid;
	private String title;
	private Type type;
	private Time datetime;
	private Time minDatetime;
	private Time maxDatetime;
	private int intervalMins;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		boolean isExtrasLoaded = loadExtras();
		initGUI();
		if (isExtrasLoaded) {
			updateGUI();
		}
	}
	
	/**
	 * Loads the required extras passed within the <code>Intent</code> that
	 * started this activity.
	 * 
	 * @return <code>true</code> if the datetime is loaded successfully;
	 *         <code>false</code> if it is missing.
	 */
	private boolean loadExtras() {
		Intent intent = getIntent();
		if (intent != null) {
			uuid = intent.getStringExtra(EXTRA_UUID);

			// If not given, use default.
			title = intent.getStringExtra(EXTRA_TITLE);
			if (title == null) {
				title = "Select a Date and Time";
			}

			// If not given, use default.
			type = (Type) intent.getSerializableExtra(EXTRA_TYPE);
			if (type == null) {
				type = Type.DATE_TIME;
			}
			
			// -1 marks an absent extra, so an actual time of -1 ms cannot be passed.
			long dt = intent.getLongExtra(EXTRA_DATETIME, -1);
			if (dt != -1) {
				datetime = new Time();
				datetime.set(dt);
			}else{
				datetime = null;
			}
			
			dt = intent.getLongExtra(EXTRA_MINIMUM_DATETIME, -1);
			if (dt != -1) {
				minDatetime = new Time();
				minDatetime.set(dt);
			}else{
				minDatetime = null;
			}
			
			dt = intent.getLongExtra(EXTRA_MAXIMUM_DATETIME, -1);
			if (dt != -1) {
				maxDatetime = new Time();
				maxDatetime.set(dt);
			}else{
				maxDatetime = null;
			}
						
			intervalMins = intent.getIntExtra(EXTRA_INTERVAL_MINUTES, -1);
			if (intervalMins != -1 && datetime != null) {
				// Rounds the minute to the nearest interval step, e.g. minute 22 with interval 15
				// gives round(1.47)=1, so 15. Minute 53 gives round(3.53)=4, so 60, which is then
				// carried into the next hour.
				int koef = Math.round( ((float)datetime.minute) / intervalMins );
				datetime.minute = intervalMins * koef;
				datetime.normalize(true);
			}
		}
		
		// Without a start time updateGUI is skipped and the pickers keep their defaults.
		return datetime != null;
	}
	
	
	/**
	 * Initializes the GUI.
	 */
	private void initGUI() {
		setContentView(R.layout.datetime_picker);
		setTitle(title);

		findViewById(R.id.datetime_picker_commit).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// A commit outside the min/max range, or without a start time, does nothing
						// and the screen stays open.
						if (datetime != null && (minDatetime == null
								|| Time.compare(datetime, minDatetime) >= 0)) {
							if (maxDatetime == null
									|| Time.compare(datetime, maxDatetime) <= 0) {
								Intent intent = new Intent();
								intent.putExtra(EXTRA_DATETIME,
										datetime.toMillis(true));
								intent.putExtra(EXTRA_UUID, uuid);
								setResult(RESULT_OK, intent);
								finish();
							}
						}
					}
				});

		findViewById(R.id.datetime_picker_cancel).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						if (datetime != null) {
							intent.putExtra(EXTRA_DATETIME,
									datetime.toMillis(true));
						}
						intent.putExtra(EXTRA_UUID, uuid);
						setResult(RESULT_CANCELED, intent);
						finish();
					}
				});
	}

	private void updateGUI() {
		DatePicker datePicker = (DatePicker) findViewById(R.id.datetime_picker_date);
		datePicker.init(datetime.year, datetime.month, datetime.monthDay,
				new DatePicker.OnDateChangedListener() {
					public void onDateChanged(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						Time pickerTime = new Time();
						// Time.set(day, month, year) leaves the clock at midnight, so range checks
						// here compare dates only.
						pickerTime.set(dayOfMonth, monthOfYear, year);
						Time pickerDayEnd = new Time();
						pickerDayEnd.set(59, 59, 23, dayOfMonth, monthOfYear, year);
						if ((minDatetime != null && Time.compare(pickerDayEnd,
								minDatetime) < 0)
								|| (maxDatetime != null && Time.compare(
										pickerTime, maxDatetime) > 0)) {
							// An out-of-range date is undone by pushing the stored date back into
							// the picker.
							updateDateUsingDatetimeField(view);
						} else {
							// update date
							datetime.year = year;
							datetime.month = monthOfYear;
							datetime.monthDay = dayOfMonth;
						}
					}
				});
		datePicker
				.setVisibility((type.equals(Type.DATE) || type
						.equals(Type.DATE_TIME)) ? View.VISIBLE
						: View.GONE);

		TimePicker timePicker = (TimePicker) findViewById(R.id.datetime_picker_time);
		timePicker.setCurrentHour(datetime.hour);
		timePicker.setCurrentMinute(datetime.minute);
		timePicker
				.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
					public void onTimeChanged(TimePicker view, int hourOfDay,
							int minute) {
						if (intervalMins != -1) {
							// With an interval each change moves one step from the stored minute,
							// not to the tapped value. The change from 0 to 59 is the picker
							// wrapping backwards, so it counts as a decrement.
							boolean isIncrement = datetime.minute < minute
									&& !(datetime.minute == 0 && minute == 59);
							boolean isDecrement = datetime.minute > minute
									|| minute == 59;
							if (isIncrement) {
								// increment
								int value = datetime.minute + intervalMins;
								// Carries overflow into the hour, e.g. 50 + 15 = 65 gives hour +1
								// and minute 5.
								datetime.hour += value / 60;
								datetime.minute = value % 60;
								updateTimeUsingDatetimeField(view);
							} else if (isDecrement) {
								// decrement
								int value = intervalMins;
								if (value > datetime.minute) {
									// Borrows an hour, e.g. minute 5 with interval 15 gives hour
									// -1 and minute 50.
									datetime.hour -= 1;
									datetime.minute += 60 - value;
								} else {
									datetime.minute -= value;
								}

								updateTimeUsingDatetimeField(view);
							} else {
								datetime.hour = hourOfDay;
							}
						} else {
							datetime.hour = hourOfDay;
							datetime.minute = minute;
						}
					}
				});
		timePicker
				.setVisibility((type.equals(Type.TIME) || type
						.equals(Type.DATE_TIME)) ? View.VISIBLE
						: View.GONE);
	}

	protected void updateDateUsingDatetimeField(DatePicker view) {
		view.updateDate(datetime.year, datetime.month, datetime.monthDay);
	}

	protected void updateTimeUsingDatetimeField(TimePicker view) {
		// The minute is set before the hour. Each setter can fire onTimeChanged again, so the
		// stored time is normalized (hour 24 or -1 carries into the day) and its hour read first;
		// the hour setter then stores it back.
		datetime.normalize(true);
		int hour = datetime.hour;
		view.setCurrentMinute(datetime.minute);
		view.setCurrentHour(hour);
	}
}
