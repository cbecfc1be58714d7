/*
 * Runs a tone-by-tone search on a background thread for one channel, one grid column at a time
 * from column 1. For each column it starts at the row returned by the activity's lookupThreshold,
 * plays a tone and waits up to 3 seconds for checkPoint to be called. checkPoint and run share
 * buttonClicked, stepCount, forward and state, and these decide whether the next tone moves up or
 * down a row or the column ends. The table's marker moves and is redrawn during each wait. After
 * the last column the thread pauses 2 seconds, then reports to the handler unless stopRunning was
 * called.
 */
package com.garratra.hearing.testing;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.garratra.hearing.fragment.TestAdvancedActivity;

public class ChannelTestThread extends Thread {
	private int channel;
	private TableView table;
	private boolean running;
	private Handler handler;
	/**
	 * Set by checkPoint and cleared by run once a wait sees it. A press that arrives outside a
	 * wait stays set and ends the next wait at once.
	 */
	private boolean buttonClicked = false;
	private int stepCount;
	/**
	 * Search step shared by checkPoint and run. run sets it back to 0 whenever it ends a column
	 * through a state check.
	 */
	private int state = 0;
	/**
	 * True until a press lands on the first tone of a column (stepCount 1). run resets it at the
	 * start of each column.
	 */
	private boolean forward = true;
	private TestAdvancedActivity activity;

	public ChannelTestThread(TestAdvancedActivity activity, TableView table,
			int channel) {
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
	 * Flags a press for run's current wait. A press on the first tone switches the column to
	 * backward mode. In forward mode, presses toggle state between 0 and 1. In backward mode, a
	 * later press moves state 1 back to 0 so that run steps down again.
	 */
	public void checkPoint() {
		Log.d("EarTest", "AutoTest CheckPoint");
		buttonClicked = true;

		if (TestAdvancedActivity.isPrimary) {
			if (stepCount == 1) {
				forward = false;
			}
			if (forward) {
				if (state == 0) {
					state++;
				} else if (state == 1) {
					state = 0;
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
					state = 0;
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
				// The starting row comes from the activity, so each column may begin at a
				// different level.
				int dyaPosition = activity.lookupThreshold(channel, i);
				// When either flag is true, the handler must already be set through setHandler;
				// otherwise obtainMessage throws and the outer catch ends the thread.
				if (TestAdvancedActivity.isPrimary
						|| TestAdvancedActivity.isCalibrated) {
					Message msg = handler.obtainMessage(5);
					msg.arg1 = channel;
					this.handler.sendMessage(msg);
					while (dyaPosition < row && running) {
						activity.playTone(i, dyaPosition, channel);
						stepCount++;
						long currentBreak = 0;
						// Waits for a press, or until 3000 ms have passed since startTime, moving
						// the marker and redrawing every 300 ms.
						while (true && running) {
							Log.d("EarTest", "DrawThread Run");
							currentBreak = System.currentTimeMillis();
							table.setCurrentPosition(dyaPosition, i);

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
						// Backward example: a press on the first tone at row 8 gives 8-3+2 = 7.
						// Each further press steps down one more row. The first miss (state 1 on
						// return) ends the column, and so does a press below row 2.
						if (!forward) {
							if (state == 0) {
								if (dyaPosition < 2) {
									state = 0;
									break;
								}
								state = 1;
								dyaPosition -= 3;

							} else if (state == 1) {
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
						// Every step that does not end the column adds 2, so the -3 above is a net
						// move of one row down.
						dyaPosition += 2;
						// The next tone's 3-second limit counts from the moment this wait ended.
						startTime = currentBreak;
					}
					table.postInvalidate();
					if (running == false)
						break;
				} else {
					while (dyaPosition < row && running) {
						activity.playTone(i, dyaPosition, channel);
						stepCount++;
						long currentBreak = 0;
						while (true && running) {
							Log.d("EarTest", "DrawThread Run");
							currentBreak = System.currentTimeMillis();
							table.setCurrentPosition(dyaPosition, i);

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
								if (dyaPosition < 2) {
									state = 0;
									break;
								}
								state = 1;
								dyaPosition -= 3;

							} else if (state == 1) {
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
			if (!TestAdvancedActivity.isPrimary) {
				table.getBufferBitmap();
			}

			// A stopRunning call before or during the 2-second pause ends the thread without
			// sending a result.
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

			// Sends what 1 for earIndex 0 and what 2 for earIndex 1. arg1 is a fixed value when
			// isCalibrated is set and the channel otherwise. Any other earIndex sends nothing.
			if (handler != null) {
				if (TestAdvancedActivity.earIndex == 0) {
					if (TestAdvancedActivity.isCalibrated) {
						Message msg = handler.obtainMessage(1);
						msg.arg1 = 1;
						handler.sendMessage(msg);
					} else {
						Message msg = handler.obtainMessage(1);
						msg.arg1 = channel;
						handler.sendMessage(msg);
					}

				} else if (TestAdvancedActivity.earIndex == 1) {
					if (TestAdvancedActivity.isCalibrated) {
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
			// Any exception, such as a missing handler, ends the thread here with only a stack
			// trace, so no result message is sent.
			ex.printStackTrace();
		}
	}
}
