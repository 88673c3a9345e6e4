/*
 * On click, finds the index of the shared selected id in the proxy's mList and jumps to the
 * following entry through irAPagina; past the last entry the exception is only logged.
 */
package com.galsalia.galeriacarrusel;

import android.view.View;

class SiguienteClickListener implements View.OnClickListener {

    final RevistaProxy proxy;
    final RevistaProxy.RevistaView revistaView;

    SiguienteClickListener(RevistaProxy.RevistaView revista, RevistaProxy proxy) {
        this.revistaView = revista;

        this.proxy = proxy;
    }

    @Override
    public void onClick(View view) {
        try{
            int posi = proxy.getPositionByIdSPread(RevistaProxy.idSpreadSeleccionado);
            posi++;
            proxy.irAPagina(proxy.mList.get(posi).getId_spread());
        }catch(Exception e){
            e.printStackTrace();
        }
    }
}
