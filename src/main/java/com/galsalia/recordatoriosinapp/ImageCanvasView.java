package com.galsalia.recordatoriosinapp;

import android.content.Context;

/**
 * One spread's bitmap fitted to the view, with zoom and pan. While zoomed, the pager given by
 * setPager stops paging; a tap sends the proxy "click" and a long press "clicklong" for the spread.
 */
public class ImageCanvasView extends TouchImageView {

	private ExampleProxy proxy;
	private MyViewPager pager;

	public ImageCanvasView(Context context) {
		super(context);
	}

	public void setProxy(ExampleProxy proxy) {
		this.proxy = proxy;
	}

	public void setPager(MyViewPager pager) {
		this.pager = pager;
	}

	/** Tells the proxy about the spread: "click", "clicklong"... */
	protected void send(String evento) {
		if (proxy != null) {
			ExampleProxy.idSpreadSeleccionado = idSpread;
			proxy.sendSuccessEvent(evento);
		}
	}

	protected void setPagingEnabled(boolean enabled) {
		if (pager != null) {
			pager.setPagingEnabled(enabled);
		}
	}

	@Override
	protected void onTap() {
		send("click");
	}

	@Override
	protected void onLongTap() {
		send("clicklong");
	}

	@Override
	protected void onZoom(boolean zoomed) {
		setPagingEnabled(!zoomed);
	}
}
