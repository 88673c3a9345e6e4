/*
 * Supplies the pages of a pager. In vertical mode there is one ImageCanvasView per list entry,
 * each showing that entry's image file. In horizontal mode there is a single page that shows the
 * first two images side by side. The same object also listens for page changes. On each selection
 * it stores the entry's id in the static ExampleProxy.idSpreadSeleccionado, compares the new
 * position with the previous one to send "siguiente" or "anterior" through the proxy, and in
 * horizontal mode turns paging back on for the stored MyViewPager. Decoding failures are printed,
 * and running out of memory also sends "memoryError".
 */
package com.galsalia.recordatoriosinapp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;

public class PagerAdapterChildren extends PagerAdapter implements ViewPager.OnPageChangeListener{

	//variables
	private Context mContext;
	private List<Spreed> listaMeToco;
	private ExampleProxy proxy;
	/**
	 * Index passed to the last onPageSelected call, starting at 0. It is compared with the new
	 * position to tell a forward move from a backward one.
	 */
	private int paginaHijoSelect = 0;
	private MyViewPager pager;
	boolean hori;
	
	/*SERA UN CONSTRUCTOR DE LA CLASE*/
	public PagerAdapterChildren(Context context, List<Spreed> lista, boolean horizontal, ExampleProxy proxy,MyViewPager pager){
		this.mContext = context;
		this.proxy = proxy;
		listaMeToco = lista;
		hori = horizontal;
		System.out.println("Creando paginador hijo vista horizontal:"+horizontal+" tamaño de lista de imagenes debe ser maximo 2 el actual : "+listaMeToco.size());
		this.pager = pager;
	}
	
	public List<Spreed> getListaMeToco() {
		return listaMeToco;
	}
	
	/*ESTE METODO SE U@TILIZA PARA SABER QUE VAMOS ADMINISTRANDO VIEWS EFECTIVAMENTE*/
	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Identity check: instantiateItem returns the view itself as the page key.
		return view == ((ImageCanvasView)object);
	}

	/*ESTE METODO DEVUELVE EL NUMERO DE PAGINAS, EN VISTA HORIZONTAL SOLO UNA*/
	@Override
	public int getCount() {
		// For example, three entries give three pages in vertical mode, while horizontal mode
		// always has one page whatever the list size.
		return !hori ? listaMeToco.size() : 1;
	}

	/*ESTE METODO SE U@TILIZA PARA REMOVER VIEWS*/
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The page key is the ImageCanvasView created in instantiateItem, so this cast matches it.
		ImageCanvasView vista = (ImageCanvasView) object;
		vista.destroy();
		container.removeView(vista);
	}
	
	/*ESTE METODO SE U@TILIZA PARA AGREGAR VIEWS*/
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		ImageCanvasView imagen = new ImageCanvasView(mContext);
		imagen.setLayoutParams(params);
		imagen.setProxy(proxy);
		imagen.setDefaultScale(3);
		if(!hori){
			//si es vista vertical vamos a enviar el pager actual
			imagen.setPager(pager);
		}else{
			//  si es vista horizontal el que importa es el padre
			imagen.setPager(ExampleProxy.pagerPadre);
		}
		Bitmap bitmap = null;
		BitmapFactory.Options options = new BitmapFactory.Options();
		// A sample size of 1 decodes at full resolution. RGB_565 stores 2 bytes per pixel instead
		// of the 4 used by ARGB_8888.
		options.inSampleSize = 1;
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		try {
			// A horizontal list with a single entry falls through to the else branch, where
			// position is 0 because getCount is 1.
			if(hori && listaMeToco.size() > 1){
				File archivo1 = new File(listaMeToco.get(0).getUrl_imagen());
				File archivo2 = new File(listaMeToco.get(1).getUrl_imagen());
				// If either file is missing, the bitmap stays null.
				if(archivo1.exists() && archivo2.exists()){
					FileInputStream fis1 = new FileInputStream(archivo1);
					FileInputStream fis2 = new FileInputStream(archivo2);
					bitmap = combineImages(BitmapFactory.decodeStream(fis1,null,options), BitmapFactory.decodeStream(fis2,null,options));
					fis1.close();
					fis2.close();
				}
			}else{
				File archivo = new File(listaMeToco.get(position).getUrl_imagen());
				if(archivo.exists()){
					FileInputStream fis = new FileInputStream(archivo);
					bitmap = BitmapFactory.decodeStream(fis,null,options);
					fis.close();
				}
			}
			// Reached even when no file existed, so the view may receive a null bitmap.
			imagen.setImageBitmap(bitmap);
			imagen.setIdSpread(listaMeToco.get(position).getId_spread());
			
		} catch (Exception e) {
			e.printStackTrace();
		}catch(OutOfMemoryError e){
			e.printStackTrace();
			try {
				proxy.sendSuccessEvent("memoryError");
			} catch (Exception ez) {
				ez.printStackTrace();
			}
		}
		
		// The page is added and returned even when decoding failed, so the pager still gets a view
		// for this position.
		container.addView(imagen);		
		return imagen;
	}
	
	/**
	 * The width is the sum of both widths and the height comes from c alone. s is drawn starting
	 * at x equal to c's width. For example, 800x600 and 700x600 give a 1500x600 ARGB_8888 bitmap,
	 * with s starting at x=800.
	 */
	public static Bitmap combineImages(Bitmap c, Bitmap s) throws OutOfMemoryError, Exception { 
	Bitmap cs = null; 

	int width = c.getWidth() + s.getWidth(); 
	int height = c.getHeight(); 

	cs = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888); 

	Canvas comboImage = new Canvas(cs); 

	comboImage.drawBitmap(c, 0f, 0f, null); 
	comboImage.drawBitmap(s, c.getWidth(), 0f, null); 

	return cs; 
	} 

	@Override
	public void onPageScrollStateChanged(int state) {
		//Metodo empty no sirve
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		//Metodo empty no sirve
	}

	@Override
	public void onPageSelected(int position) {
		ExampleProxy.idSpreadSeleccionado = listaMeToco.get(position).getId_spread();
		System.out.println("Cambiando al idSpread desde el adaptador hijo "+ExampleProxy.idSpreadSeleccionado+" "+listaMeToco.get(position).toString());
		// Reads the flag as left by the previous move, before the direction check below updates
		// it.
		if(!ExampleProxy.regresandoAtras){
			proxy.recorreHorizontal(listaMeToco.get(position).getId_spread());
		}
		// Each event fires only when the direction changes. Going 0→1→2 with the flag false sends
		// nothing. Then 2→1 sends "anterior" and sets the flag, and 1→0 sends nothing. Then 0→1
		// sends "siguiente" and clears the flag. Reselecting the same position changes nothing.
		if(paginaHijoSelect < position){
			if(ExampleProxy.regresandoAtras)
				proxy.sendSuccessEvent("siguiente");
			ExampleProxy.regresandoAtras = false;
		}else if(paginaHijoSelect > position){
			if(!ExampleProxy.regresandoAtras)
				proxy.sendSuccessEvent("anterior");
			ExampleProxy.regresandoAtras = true;
		}
		if(hori){
			System.out.println("Nos encontramos en vista horizontal el pager se puede mover como quiera");

			pager.setPagingEnabled(true);
			pager.setFocusable(true);
		    pager.setFocusableInTouchMode(true);
		}
		// Saved only after the comparison above, which needs the old value.
		paginaHijoSelect = position;
		
	}
	
}
