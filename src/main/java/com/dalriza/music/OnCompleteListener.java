package com.dalriza.music;

/**
 * 播放完成监听
 */
public interface OnCompleteListener {
	/**
	 * PlayerActivity takes position as its new currentIndex into the play list.
	 */
	public void onComplete(int position);

	/**
	 * The track at position could not start, pause or resume.
	 */
	public void onError(int position);
}
