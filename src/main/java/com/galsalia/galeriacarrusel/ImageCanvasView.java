package com.galsalia.galeriacarrusel;

import android.content.Context;

/**
 * The spread view of recordatoriosinapp for this package's proxy and pager; zooming in also sends
 * the proxy "focused".
 */
public class ImageCanvasView extends com.galsalia.recordatoriosinapp.ImageCanvasView {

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

	@Override
	protected void send(String evento) {
		if (proxy != null) {
			ExampleProxy.idSpreadSeleccionado = idSpread;
			proxy.sendSuccessEvent(evento);
		}
	}

	@Override
	protected void setPagingEnabled(boolean enabled) {
		if (pager != null) {
			pager.setPagingEnabled(enabled);
		}
	}

	@Override
	protected void onZoom(boolean zoomed) {
		super.onZoom(zoomed);
		if (zoomed) {
			send("focused");
		}
	}
}
