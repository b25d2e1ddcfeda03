/*
 * Callback contract to delete a notification by id and reload data.
 */
package com.calnevan.svr.view.activity;

public interface IAdapter {
	void deleteNotification(long id);

	void reloadData();
}
