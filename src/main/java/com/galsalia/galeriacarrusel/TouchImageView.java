package com.galsalia.galeriacarrusel;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A zoomable spread of the magazine viewer: a tap sends the proxy "click", a long press
 * "clicklong", and zooming in "focused", for the spread. Without a proxy a tap clicks the
 * container.
 */
public class TouchImageView extends com.galsalia.recordatoriosinapp.TouchImageView {

	private RevistaProxy proxy;

	public TouchImageView(Context context) {
		super(context);
	}

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setProxy(RevistaProxy proxy) {
		this.proxy = proxy;
	}

	private void send(String evento) {
		RevistaProxy.idSpreadSeleccionado = idSpread;
		proxy.sendSuccessEvent(evento);
	}

	@Override
	protected void onTap() {
		if (proxy == null) {
			super.onTap();
		} else {
			send("click");
		}
	}

	@Override
	protected void onLongTap() {
		if (proxy != null) {
			send("clicklong");
		}
	}

	@Override
	protected void onZoom(boolean zoomed) {
		if (proxy != null && zoomed) {
			send("focused");
		}
	}
}
