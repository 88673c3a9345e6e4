package com.galsalia.galeriacarrusel;

import android.content.Context;

import com.galsalia.recordatoriosinapp.TouchImageView;

/**
 * One spread's bitmap fitted to the view, with zoom and pan. While zoomed, the pager given by
 * setPager stops paging; a tap sends the proxy "click", a long press "clicklong", and zooming in
 * "focused", for the spread.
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

	private void send(String evento) {
		if (proxy != null) {
			ExampleProxy.idSpreadSeleccionado = idSpread;
			proxy.sendSuccessEvent(evento);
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
		if (pager != null) {
			pager.setPagingEnabled(!zoomed);
		}
		if (zoomed) {
			send("focused");
		}
	}
}
