/*
 * Callback that delivers one result of type Result to onComplete.
 */
package com.ralrevex.westfield.model;

public interface TaskListener <Result> {

	void onComplete(Result result);
}
