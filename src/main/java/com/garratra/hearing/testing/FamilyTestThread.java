/*
 * Runs a column-by-column tone search on a background thread for one channel of a TableView2,
 * starting every column at row 6. Each tone waits up to 3 seconds for checkPoint. checkPoint
 * shares buttonClicked, stepCount, forward and state with run, and together they choose the next
 * row. In backward mode each press steps down two rows, and a press below row 3 has the activity
 * record the current tone before the column ends. After the last column the thread pauses 2
 * seconds, then reports to the handler unless stopRunning was called.
 */
package com.garratra.hearing.testing;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.garratra.hearing.fragment.TestAdvancedActivityFamily;

public class FamilyTestThread extends Thread {
	private int channel;
	private TableView2 table;
	private boolean running;
	private Handler handler;
	private boolean buttonClicked = false;
	/**
	 * Tones played in the current column. checkPoint treats a value of 1 as a press on the first
	 * tone.
	 */
	private int stepCount;
	private int state = 0;
	private boolean forward = true;
	private TestAdvancedActivityFamily activity;

	public FamilyTestThread(TestAdvancedActivityFamily activity,
			TableView2 table, int channel) {
		this.activity = activity;
		this.table = table;
		this.channel = channel;
	}

	public int getChannel() {
		return channel;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public void stopRunning() {
		running = false;
	}

	/**
	 * Flags a press for run's current wait. A press on the first tone switches to backward mode.
	 * In forward mode each press advances state by one from 0 or from 1. In backward mode a press
	 * at state 1 returns it to 0 so that run steps down again.
	 */
	public void checkPoint() {
		Log.d("EarTest", "AutoTest CheckPoint");
		buttonClicked = true;

		if (TestAdvancedActivityFamily.isPrimary) {
			if (stepCount == 1) {
				forward = false;
			}
			if (forward) {
				if (state == 0) {
					state++;
				} else if (state == 1) {
					state += 1;
				}
			} else if (stepCount != 1 && state == 1) {
				state = 0;
			}
		} else {
			if (stepCount == 1) {
				forward = false;
			}
			if (forward) {
				if (state == 0) {
					state++;
				} else if (state == 1) {
					state += 1;
				}
			} else if (stepCount != 1 && state == 1) {
				state = 0;
			}
		}
	}

	@Override
	public void run() {
		try {
			running = true;
			table.setDrawFixLine(false);
			int row = table.getRow();
			int col = table.getCol();
			table.setChannel(channel);

			for (int i = 1; i < col; i++) {
				long startTime = System.currentTimeMillis();
				stepCount = 0;
				forward = true;

				// obtainMessage needs the handler from setHandler whenever isPrimary or
				// useVulCurve is set.
				if (TestAdvancedActivityFamily.isPrimary
						|| TestAdvancedActivityFamily.useVulCurve) {
					Message msg = handler.obtainMessage(5);
					msg.arg1 = channel;
					this.handler.sendMessage(msg);
					// Every column starts at row 6, whatever the channel or column.
					int dyaPosition = 6;
					while (dyaPosition < row && running) {
						activity.playTone(i, dyaPosition, channel);
						stepCount++;
						long currentBreak = 0;
						// Moves the table marker to this tone and polls every 300 ms until a press
						// arrives or 3000 ms have passed since startTime.
						while (true && running) {
							Log.d("EarTest", "DrawThread Run");
							currentBreak = System.currentTimeMillis();
							table.setDynaPosition(dyaPosition, i);

							if (currentBreak - startTime > 3000) {
								Log.d("EarTest", "DrawThread 3000 Timeout");
								break;
							}
							if (buttonClicked == false) {
								table.postInvalidate();
								try {
									sleep(300);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}

							} else {
								Log.d("EarTest",
										"DrawThread Button Click currentBreak break");
								buttonClicked = false;
								break;
							}
						}
						if (running == false)
							break;
						// Backward example from row 6: a press on the first tone gives 6-4+2 = 4,
						// and another press gives 2. A press at 2, which is below 3, records the
						// tone and ends the column. A miss at state 1 instead gives 2-1+2 = 3 and
						// sets state 2, so the column ends after that tone.
						if (!forward) {
							if (state == 0) {
								if (dyaPosition < 3) {
									state = 0;
									// This is the only place this class records a tone; it is no press for the next column.
									activity.recordCurrentTone();
									buttonClicked = false;
									break;
								}
								state = 1;
								dyaPosition -= 4;

							} else if (state == 1) {
								if (dyaPosition < 0) {
									state = 0;
									break;
								}
								dyaPosition -= 1;
								state += 1;
							} else if (state == 2) {
								state = 0;
								break;
							}
						} else {
							// Forward example: misses climb 6, 8, 10. A press at 10 plays one more
							// tone at 10-3+2 = 9, and the column ends after it whatever the
							// answer.
							if (state == 1) {
								if (dyaPosition < 2) {
									state = 0;
									break;
								}
								state++;
								dyaPosition -= 3;

							} else if (state == 2) {
								state = 0;
								break;
							}
						}
						// Each step that does not end the column adds 2, so -4 is a net move of
						// two rows down and -1 a net move of one row up.
						dyaPosition += 2;
						// The next tone's 3-second limit counts from the moment this wait ended.
						startTime = currentBreak;
					}
					table.postInvalidate();
					if (running == false)
						break;
				} else {
					// Same search as above, without first sending the what-5 message to the
					// handler.
					int dyaPosition = 6;
					while (dyaPosition < row && running) {
						activity.playTone(i, dyaPosition, channel);
						stepCount++;
						long currentBreak = 0;
						while (true && running) {
							Log.d("EarTest", "DrawThread Run");
							currentBreak = System.currentTimeMillis();
							table.setDynaPosition(dyaPosition, i);

							if (currentBreak - startTime > 3000) {
								Log.d("EarTest", "DrawThread 3000 Timeout");
								break;
							}
							if (buttonClicked == false) {
								table.postInvalidate();
								try {
									sleep(300);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}

							} else {
								Log.d("EarTest",
										"DrawThread Button Click currentBreak break");
								buttonClicked = false;
								break;
							}
						}
						if (running == false)
							break;
						if (!forward) {
							if (state == 0) {
								if (dyaPosition < 3) {
									state = 0;
									activity.recordCurrentTone();
									buttonClicked = false;
									break;
								}
								state = 1;
								dyaPosition -= 4;

							} else if (state == 1) {
								if (dyaPosition < 0) {
									state = 0;
									break;
								}
								dyaPosition -= 1;
								state += 1;
							} else if (state == 2) {
								state = 0;
								break;
							}
						} else {
							if (state == 1) {
								if (dyaPosition < 2) {
									state = 0;
									break;
								}
								state++;
								dyaPosition -= 3;

							} else if (state == 2) {
								state = 0;
								break;
							}
						}
						dyaPosition += 2;

						startTime = currentBreak;
					}
					table.postInvalidate();
					if (running == false)
						break;
				}

			}
			table.setDrawFixLine(true);
			table.postInvalidate();
			if (!TestAdvancedActivityFamily.isPrimary) {
				table.getBufferBitmap();
			}

			// stopRunning before or during the 2-second pause ends the thread without a result
			// message.
			if (!running)
				return;
			try {
				Thread.sleep(2000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			if (!running)
				return;
			if (!running) {
				return;
			}
			table.setDrawFixLine(true);
			table.postInvalidate();

			// Sends what 1 for currentEar 0 and what 2 for currentEar 1. arg1 is a fixed value
			// when useVulCurve is set and the channel otherwise. Other currentEar values send
			// nothing.
			if (handler != null) {
				if (TestAdvancedActivityFamily.currentEar == 0) {
					if (TestAdvancedActivityFamily.useVulCurve) {
						Message msg = handler.obtainMessage(1);
						msg.arg1 = 1;
						handler.sendMessage(msg);
					} else {
						Message msg = handler.obtainMessage(1);
						msg.arg1 = channel;
						handler.sendMessage(msg);
					}

				} else if (TestAdvancedActivityFamily.currentEar == 1) {
					if (TestAdvancedActivityFamily.useVulCurve) {
						Message msg = handler.obtainMessage(2);
						msg.arg1 = 0;
						handler.sendMessage(msg);
					} else {
						Message msg = handler.obtainMessage(2);
						msg.arg1 = channel;
						handler.sendMessage(msg);
					}

				}
			}
			running = false;
		} catch (Exception ex) {
			// Exceptions end the thread here with only a stack trace.
			ex.printStackTrace();
		}
	}
}
