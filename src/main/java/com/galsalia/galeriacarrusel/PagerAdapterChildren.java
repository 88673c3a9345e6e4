package com.galsalia.galeriacarrusel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;

/**
 * Adaptador de cada revista para mostar cada imagen y  spread/double pages
 *
 */
public class PagerAdapterChildren extends PagerAdapter implements
		ViewPager.OnPageChangeListener {

	private Context mContext;

	private ExampleProxy proxy;
	private List<Spreed> listaMeToco;
	
	private int paginaHijoSelect= 0;
	/**
	 * Set to true once the user drags or the pager settles. onPageSelected ignores selections
	 * until then, so page changes made in code before any scroll send no events. Nothing in this
	 * class sets it back to false.
	 */
	boolean aplicada = false;

	private MyViewPager pager;
	/**
	 * When true, this adapter shows a single page that joins the first two spreads side by side.
	 */
	boolean hori;
	
	public PagerAdapterChildren(Context context,List<Spreed> lista,boolean hori, ExampleProxy proxy,MyViewPager pager) {

		mContext = context;
		this.proxy =  proxy;
		listaMeToco = lista;
		this.hori = hori;
		System.out.println("Creando paginador hijo vista horizontal:" + hori + " tamaño de lista de imagenes debe ser maximo 2 el actual : " + listaMeToco.size());
		this.pager = pager;
		
	}

	public void setPaginaHijoSelect(int paginaHijoSelect) {
		this.paginaHijoSelect = paginaHijoSelect;
	}
	
	/**
	 * La lista que almacena las imagenes o double page
	 */
	public List<Spreed> getListaMeToco() {
		return listaMeToco;
	}

	@Override
	public int getCount() {

		
		// In horizontal mode the count is always 1 whatever the list size, so only position 0 is
		// ever built.
		if (hori == false){
			return listaMeToco.size();
		}else{
			//En caso de estar en horixontal debe regresar 1 porque solo debe aparecer una sola vista de esta
			return 1 ;
		}
			
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The cast fails for anything but an ImageCanvasView, which is what instantiateItem always
		// returns.
		return view == (ImageCanvasView) object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		ImageCanvasView vista = (ImageCanvasView) object;
		vista.destroy();
		container.removeView(vista);

	
	}

	/**
	 * Aqui es donde coloca cada imagen (SPREAD)que debe ir siendo pasadas desde la variable que contiene las imagenes
	 */
	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		
		

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		
		ImageCanvasView imagen = new ImageCanvasView(mContext);
		imagen.setLayoutParams(params);
		
		imagen.setProxy(proxy);
		// The view pages through the pager given to this adapter when vertical, or through the
		// static parent pager of ExampleProxy when horizontal.
		imagen.setDefaultScale(3);
		
		if (hori == false){
			imagen.setPager(pager);
		}else{
			//el paginador es el padre 
			imagen.setPager(ExampleProxy.pagerPadre);
			
		}

		Bitmap bitmap = null;

		BitmapFactory.Options options  = new BitmapFactory.Options();
		// A sample size of 1 decodes at full resolution. RGB_565 takes 2 bytes per pixel, so a
		// 2000x1500 page needs 6,000,000 bytes.
		options.inSampleSize = 1; // sube la calidad le pongo lo mejor
		options.inPreferredConfig = Bitmap.Config.RGB_565;

		
		try{
		
			// A horizontal list with a single element takes the else branch and shows element 0
			// alone.
			if (hori == true && listaMeToco.size() > 1 ){
				//Solo los primeros 2 elementos deben ir concatenados si estamos en horizontal
				File archivo1 = new File(listaMeToco.get(0).getUrl_imagen());
				File archivo2 = new File(listaMeToco.get(1).getUrl_imagen());
				// If either file is missing, bitmap stays null and the view gets no image.
				if ( archivo1.exists() && archivo2.exists()) {

					FileInputStream entrada = new  FileInputStream(archivo1);
					FileInputStream entrada2 = new  FileInputStream(archivo2);
					
					Bitmap bm =  BitmapFactory
							.decodeStream(entrada, null, options);
					Bitmap bm2 =  BitmapFactory
							.decodeStream(entrada2, null, options);
					entrada.close();
					entrada2.close();
					

					bitmap =  combineImages(bm, bm2);

				}

			}else{
			
				
				File archivo1 = new File(listaMeToco.get(position).getUrl_imagen());
				
				if ( archivo1.exists()) 
				{

					FileInputStream entrada = new  FileInputStream(archivo1);
				
					bitmap =  BitmapFactory
							.decodeStream(entrada, null, options);
					entrada.close();

				}
		
		
			}
		imagen.setImageBitmap(bitmap);

		
		// In horizontal mode position is 0, so the joined view carries the first spread's id. If
		// an exception or OutOfMemoryError is thrown earlier, neither bitmap nor id is set.
		imagen.setIdSpread(listaMeToco.get(position).getId_spread());

		
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		catch (OutOfMemoryError  e) {

			e.printStackTrace();
			//En caso de falta de memoria se notifica el evento
			try {
				proxy.sendSuccessEvent("memoryError");
			} catch (Exception e1) {

				e1.printStackTrace();
			}
		}
		
		// The view is added and returned even when loading failed, so the pager always gets an
		// object for the position.
		container.addView(imagen);
		

		return imagen;
	}

	/**
	 * Concatena dos bitmap para crear dos SPREADS o double page apaises
	 */
	public static Bitmap combineImages(Bitmap c, Bitmap s) throws OutOfMemoryError,
	Exception {
		// The result has c's height and is ARGB_8888 at 4 bytes per pixel. With c 900x1200 and s
		// 800x1200 the width is 1700, which gives 8,160,000 bytes. s is drawn starting at x = c's
		// width, and rows of s below c's height fall outside the canvas.
		return com.galsalia.recordatoriosinapp.PagerAdapterChildren.combineImages(c, s);
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {

		if(state == ViewPager.SCROLL_STATE_IDLE)
        {
            //Desocupado
			System.out.println("Desocupado");
        }
		else if(state == ViewPager.SCROLL_STATE_DRAGGING)
        {System.out.println("Se mueve");
            aplicada = true;
            //Moviéndose
        }
        else if(state == ViewPager.SCROLL_STATE_SETTLING)
        { System.out.println("Algo");
            aplicada = true;
        }
		
		System.out.println("El paginadorhijo esta en este estatus " + state);
		// Only the first two ids are logged, and only when the list holds at least two.
		if (listaMeToco.size() > 1) {
			System.out.println(listaMeToco.get(0).getId_spread() + " ");
			System.out.println(listaMeToco.get(1).getId_spread() + " ");
		}
		System.out.println("::::::");
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int page) {
		
		//SOLO SE APLICA CUANDO EL USUARIO HIZO ALGO
		
		if (aplicada){

			// This is a static field, so it is shared with every other adapter.
			ExampleProxy.idSpreadSeleccionado = listaMeToco.get(page).getId_spread();

			System.out.println("Cambiando al idSpread desde el adaptador hijo " + paginaHijoSelect + "  .... arg " + page +  "  " + ExampleProxy.idSpreadSeleccionado  + " " + listaMeToco.get(page).toString());
			
			//Esto es cuando se hace swipe para lado Vertical no se invoca el metodo cuando se realiza
			if (ExampleProxy.regresandoAtras == false){
				proxy.recorreHorizontal(listaMeToco.get(page).getId_spread());
			}
			
	
			
			//Si la posicion de la paginacion es menor la pagina actual del arreglo muestra la izquierda
			if(paginaHijoSelect < page)
			{
	 
				proxy.sendSuccessEvent("siguiente");
				ExampleProxy.regresandoAtras = false;
			}
	 
			//si  la posicion de la paginacion es mayor a la pagina del arreglo entonces muestra la derecha
			else if(paginaHijoSelect > page)
			{
				proxy.sendSuccessEvent("anterior");
				ExampleProxy.regresandoAtras = true;
			}

			
			
			//Si el arreglo hijo es Horizontal se habilita el paginado del pager
			if (hori == true ){
			
				System.out.println("Nos encontramos en vista horizontal el pager se puede mover como quiera");
				
				 pager.setPagingEnabled(true);
				 pager.setFocusable(true);
				 pager.setFocusableInTouchMode(true);
				
			}
			
			// Updated last because the comparisons above need the previous value.
			paginaHijoSelect = page;
			

		}
		
	}

}
