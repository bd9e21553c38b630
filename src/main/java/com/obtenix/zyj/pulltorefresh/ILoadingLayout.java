/*
 * Contract for a pull-to-refresh indicator: callers report pull progress via onPull, move it
 * through State values and query its content size.
 */
package com.obtenix.zyj.pulltorefresh;

public interface ILoadingLayout {

	ILoadingLayout.State getState();

	void onPull(float scale);

	void setState(ILoadingLayout.State state);

	int getContentSize();

	public enum State {
		NONE,
		RESET,
		PULL_TO_REFRESH,
		RELEASE_TO_REFRESH,
		REFRESHING,
		@Deprecated
		LOADING,
		NO_MORE_DATA, State
	}
}
