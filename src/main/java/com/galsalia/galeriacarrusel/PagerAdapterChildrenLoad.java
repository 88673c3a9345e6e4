/*
 * Shows each Spreed of a list as one zoomable page in a ViewPager. instantiateItem shows a local
 * file directly by URI. For an http URL it loads through Universal Image Loader with the options
 * built in the constructor, then saves the downloaded bitmap as JPEG to the spread's file_imagen.
 * As a page change listener, onPageSelected publishes the selected spread id in the static
 * RevistaProxy.idSpreadSeleccionado and calls proxy.recorreHorizontal. It then sends "siguiente"
 * or "anterior" by comparing the new page with paginaHijoSelect, which must hold the previously
 * selected index.
 */
package com.galsalia.galeriacarrusel;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * Adaptador de cada revista para mostar cada imagen y  spread/double pages
 *
 */
public class PagerAdapterChildrenLoad extends PagerAdapter implements
		ViewPager.OnPageChangeListener {

	private Context mContext;

	/**
	 * Receives page events and memory errors, and is handed to every TouchImageView this adapter
	 * creates.
	 */
	private RevistaProxy proxy;
	/**
	 * Kept by reference, not copied; instantiateItem can rewrite an entry's url_imagen to an
	 * absolute path, so the caller sees that change.
	 */
	private List<Spreed> listaMeToco;
	
	/**
	 * Built once in the constructor and reused for every network load.
	 */
	private DisplayImageOptions options;

	/**
	 * Last selected index, used only to tell direction; if the pager starts at page 3 while this
	 * is still 0, selecting page 2 is taken as forward ("siguiente"), so callers should align it
	 * with setPaginaHijoSelect.
	 */
	private int paginaHijoSelect= 0;
	/**
	 * Set to true once the user drags or the pager settles.
	 */
	boolean aplicada = false;
	
	public PagerAdapterChildrenLoad(Context context,List<Spreed> lista, RevistaProxy proxy) {

		mContext = context;
		this.proxy =  proxy;
		listaMeToco = lista;
		
		// The drawables are looked up by name at runtime in the host app's package, so resources
		// named ic_stub, ic_empty and ic_error must exist there.
		Resources resources = context.getResources();
		//  Drawables de imagen para mostrar 
		int ic_stub = resources.getIdentifier("ic_stub", "drawable",context.getPackageName());
		int ic_empty = resources.getIdentifier("ic_empty", "drawable",context.getPackageName());
		int ic_error = resources.getIdentifier("ic_error", "drawable",context.getPackageName());
		
		
		// Placeholders cover loading, empty URI and failure; resetViewBeforeLoading clears a
		// reused view. RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888, halving bitmap
		// memory.
		options = new DisplayImageOptions.Builder().showImageOnLoading(resources.getDrawable( ic_stub))
	                                                       .showImageForEmptyUri(resources.getDrawable( ic_empty))
	                                                       .showImageOnFail( resources.getDrawable( ic_error))
	                                                       .resetViewBeforeLoading(true)
	                                                       .cacheOnDisk(true)
	                                                       .imageScaleType(ImageScaleType.EXACTLY)
	                                                       .bitmapConfig(Bitmap.Config.RGB_565)
	                                                       .considerExifParams(true)
	                                                       .displayer(new FadeInBitmapDisplayer(300))
	                                                       .build();
		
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
    public int getItemPosition(Object object) {
    	
        // Returning POSITION_NONE makes the pager destroy and recreate every page on
        // notifyDataSetChanged, so edits to the list show even at unchanged positions.
        return POSITION_NONE;
    }
	@Override
	public int getCount() {

		
	
		return listaMeToco.size();
			
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the inflated layout itself as the key object, so the page view
		// and the key are the same object.
		return view.equals(object);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		
		
		// A TouchImageView is released with destroy() before removal; any other view is only
		// detached.
		if (object instanceof TouchImageView ){
			TouchImageView vista = (TouchImageView) object;
			vista.destroy();
			container.removeView(vista);
		}else{
		
			container.removeView( (View ) object );
		}
	

	
	}

	/**
	 * Aqui es donde coloca cada imagen (SPREAD)que debe ir siendo pasadas desde la variable que contiene las imagenes
	 */
	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		
		
		String packageName = mContext.getPackageName();
		
		final Resources resources = mContext.getResources();
		
		 LayoutInflater inflater = LayoutInflater.from(mContext);
		
		// Layout and view id are also resolved by name from the host app's package.
		int idimagenZoom = resources.getIdentifier("imagen_zoom_g", "layout", packageName);
		
		int idImagenTest = resources.getIdentifier("imagen_test", "id", packageName);
			
		
		//Inflamos el layout particular que contiene el bitmap con capacidad de hacer zoom 
        View imageLayout = inflater.inflate( idimagenZoom , container, false);
        assert imageLayout != null;
        //Este es nuestro bitmat zoom
        TouchImageView imageView = (TouchImageView) imageLayout.findViewById(idImagenTest);
        imageView.setProxy(proxy);
    
        //Capturamos el error de memoria en caso de que la imagen sea muy pesada
		try{
			// Stays false unless a local file was found and shown; that alone decides whether the
			// network path below runs.
			boolean imagenDescargada = false;
			//Primero Vamos a intentar con una imagen descargada
			
			Spreed imagen = listaMeToco.get(position); 
				
			// Errors while reading a local path are printed and swallowed; since the network path
			// needs an "http" prefix, such a page is left with no image.
			try{
				
				//Si en caso es que es una imagen ya descargada entonces debe de ser cargado desde el directorio local
				if (!imagen.getUrl_imagen().startsWith("http") ){

		            File imgFile = new  File( imagen.getUrl_imagen());


		            if(imgFile.exists()){
		            	imagenDescargada = true;

		                imageView.setImageURI(Uri.fromFile( imgFile ));
		            	imageView.setIdSpread(imagen.getId_spread());
		            	
		            	// Writes the absolute path back into the shared Spreed.
		            	imagen.setUrl_imagen(imgFile.getAbsolutePath());
		            
		            }
					
				}
				
			}catch (Exception e) {
				e.printStackTrace();
			}
			
			//Solo en caso de que la imagen no fue desacargada entonces vamos a intentar buscarala 
			if (imagenDescargada == false){
				String url = listaMeToco.get(position).getUrl_imagen();
			
				if (url.startsWith("http")){
			        
			        // displayImage works asynchronously; this method returns before the image
			        // arrives, and the listener runs when loading finishes or fails.
			        ImageLoader.getInstance().displayImage(url, imageView, options, new SimpleImageLoadingListener() {
			            @Override
			            public void onLoadingStarted(String imageUri, View view) {
			            }
			            @Override
			            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			                
		                    String message = null;
		                    // Turns the loader's failure type into a short toast message.
		                    switch (failReason.getType()) {
		                        case IO_ERROR:
		                            message = "Input/Output error";
		                            break;
		                        case DECODING_ERROR:
		                            message = "Image can't be decoded";
		                            break;
		                        case NETWORK_DENIED:
		                            message = "Downloads are denied";
		                            break;
		                        case OUT_OF_MEMORY:
		                            message = "Out Of Memory error";
		                            break;
		                        case UNKNOWN:
		                            message = "Unknown error";
		                            break;
		                    }
		                    Toast.makeText(view.getContext(), message, Toast.LENGTH_SHORT).show();
			            	
			            }
			            @Override
			            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage){
			                super.onLoadingComplete(imageUri, view, loadedImage);
			                //Almacenamos la imagen descargada en el archivo indicado por file_imagen
			                
			                File imgDisco;
		
			               	// The downloaded bitmap is written only when the target file does not
			               	// exist yet, so an existing file is never overwritten.
			               	imgDisco = new File(imagen.getFile_imagen()); 
			               	
		        				if(imgDisco.exists() == false){
		        					try{
		        						imgDisco.createNewFile();
		        					}
		        					catch(Exception e){
		        						
		        					}
		        					
		        					// try-with-resources closes the stream even if compression
		        					// throws; JPEG at quality 90.
		        					try (FileOutputStream out = new FileOutputStream(imgDisco))
		        					{
		        						loadedImage.compress(Bitmap.CompressFormat.JPEG, 90, out); 
		        						out.flush();
		        						
		        						
		        					}
		        					catch(Exception e)
		        					{
		        						e.printStackTrace();
		        					}
		        				}
			               
			            }
			        });
				}
			
			}
			
	
		} catch (OutOfMemoryError  e) {
			// On OutOfMemoryError the proxy gets a "memoryError" event, and the page layout is
			// still added and returned.
			proxy.sendSuccessEvent("memoryError");
			
		}
	
		
		// Index 0 puts the new page first among the container's children.
		container.addView(imageLayout, 0);
		

		return imageLayout;
	}

	/**
	 * Concatena dos bitmap para crear dos SPREADS o double page apaises
	 */
	public static Bitmap combineImages(Bitmap c, Bitmap s) throws OutOfMemoryError,
	Exception {
		// Same as PagerAdapterChildren.combineImages.
		return PagerAdapterChildren.combineImages(c, s);
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {

		if(state == ViewPager.SCROLL_STATE_IDLE)
        {
           
        }
		else if(state == ViewPager.SCROLL_STATE_DRAGGING)
        {
            aplicada = true;
            //Moviéndose
        }
        else if(state == ViewPager.SCROLL_STATE_SETTLING)
        { 
            aplicada = true;
        }
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int page) {

			// Static, so the selected id is shared by every adapter that writes it.
			RevistaProxy.idSpreadSeleccionado = listaMeToco.get(page).getId_spread();

			System.out.println("Cambiando al idSpread desde el adaptador hijo position Actual :" + paginaHijoSelect +  "  .... newPos " + page +  "  " + RevistaProxy.idSpreadSeleccionado  + " " + listaMeToco.get(page).toString());
			
				proxy.recorreHorizontal(listaMeToco.get(page).getId_spread());
			
	
			
			//Si la posicion de la paginacion es menor la pagina actual del arreglo muestra la izquierda
			if(paginaHijoSelect < page)
			{
	 
				// Example: moving from page 2 to 3 sends "siguiente" and clears regresandoAtras;
				// moving from 3 to 2 sends "anterior" and sets it; reselecting the same page sends
				// neither.
				proxy.sendSuccessEvent("siguiente");
				proxy.regresandoAtras = false;
			}
	 
			//si  la posicion de la paginacion es mayor a la pagina del arreglo entonces muestra la derecha
			else if(paginaHijoSelect > page)
			{
				proxy.sendSuccessEvent("anterior");
				proxy.regresandoAtras = true;
			}

			// Must run after the comparison so the next selection is measured from this page.
			paginaHijoSelect = page;
		
	}

}
