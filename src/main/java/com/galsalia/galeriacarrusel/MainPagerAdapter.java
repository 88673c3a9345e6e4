/*
 * Feeds the main gallery pager with pages built from a list of Spreed images: page 0 holds the
 * first image alone, and each later page pairs two consecutive images. When horizontal is set and
 * a page has two images, they are merged into one bitmap shown in an ImageCanvasView. Otherwise
 * the page is an inflated layout whose child MyViewPager, driven by a PagerAdapterChildren, swipes
 * through that page's images. Opening page 0 also sets the shared formatoImagen from the first
 * image's shape.
 */
package com.galsalia.galeriacarrusel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import org.appcelerator.titanium.util.TiRHelper;

public class MainPagerAdapter extends PagerAdapter{

	Context context;
	List<Spreed> listaImagenes;
	boolean horizontal = false;
	int totalPaginas=0;
	/**
	 * Static and shared: "horizontal" when the first image is wider than it is tall, otherwise
	 * "vertical"; it stays empty until page 0 is instantiated.
	 */
	public static String formatoImagen ="";
	ExampleProxy proxyLayout;

	public MainPagerAdapter(Context context, List<Spreed> listaImagenes,ExampleProxy proxyLayout)
	{
		this.context = context;
		this.listaImagenes = listaImagenes;
		this.proxyLayout = proxyLayout;
	}
	@Override
	public int getCount() {

		// One page for the lone first image plus one page per pair. Five images give 5/2+1 = 3
		// pages (0; 1,2; 3,4), and four images also give 3, with the last page holding only image
		// 3. An empty list still reports one page.
		totalPaginas =  (listaImagenes.size()/2)+1;
		return totalPaginas;
	}

	@Override
	public int getItemPosition (Object object) 
	{
	    // Returning POSITION_NONE makes the ViewPager discard and rebuild every page on
	    // notifyDataSetChanged, so changes to the list or to horizontal take effect.
	    return POSITION_NONE;
	}
	
	@Override
	public boolean isViewFromObject(View v, Object o) {
		// instantiateItem returns the page view itself as its key.
		return v == o;
	}
	@Override
	public Parcelable saveState() {
		// No state is saved.
		return null;
	}
	public boolean isHorizontal() {
		return horizontal;
	}
	public void setHorizontal(boolean horizontal) {
		this.horizontal = horizontal;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The two page kinds are released in different ways; an object of any other type is left
		// in the container.
		if(object instanceof MyViewPager)
		{
			MyViewPager view = (MyViewPager) object;
			view.destroyDrawingCache();
			view.removeAllViews();
			container.removeView(view);
		}
		else if(object instanceof ImageCanvasView)
		{

			ImageCanvasView view = (ImageCanvasView) object;
			view.destroy();
			container.removeView(view);
		}

	}
	@Override
	public Object instantiateItem(ViewGroup container, int position) {

		// Declare Variables
		LayoutInflater inflater;
		View itemView = null;
		List<Spreed> listaInicializar = new ArrayList<Spreed>();
		inflater = LayoutInflater.from(context);
		//Si no se encontraron imagenes no hay vista que mostrar
		if(listaImagenes.size() == 0)
		{
			// With no images, no view is added and null is returned as the page key.
			return itemView;
		}
		else
		{
			if(position == 0)
			{
				try
				{
					try 
					{
						//Obtenemos el tamao de la imagen si es horizontal o vertical
						File archivo = new File(listaImagenes.get(position).getUrl_imagen());
						Bitmap bt = BitmapFactory.decodeFile(archivo.getAbsolutePath());
						// The first image is decoded only to read its shape and is then recycled.
						// If decoding fails, the exception skips the add and the page starts with
						// an empty list.
						if(bt.getWidth() > bt.getHeight())
							formatoImagen = "horizontal";
						else
							formatoImagen ="vertical";
						bt.recycle();
						try 
						{
							listaInicializar.add(listaImagenes.get(position));
						}
						catch (IndexOutOfBoundsException e) 
						{

							try 
							{
								listaInicializar.add(listaImagenes.get(listaImagenes.size()-1));
							}
							catch (Exception e2) {
							}
						}
					}
					catch (Exception e) {
						e.printStackTrace();
					}

				}
				catch (OutOfMemoryError e) {
					e.printStackTrace();
				}

			}
			else  
			{
				// Page p maps to images 2p-1 and 2p, e.g. page 2 shows images 3 and 4.
				int base = 2 * position - 1;
				try{
					listaInicializar.add(listaImagenes.get(base));//Primera

					listaInicializar.add(listaImagenes.get(base+1));//2da
				}
				catch (IndexOutOfBoundsException e) {
					System.out.println("Seguramente llegamos a la ultima pagina que debe estar solita");
					// When the second index runs past the end, the page keeps only the last image.
					listaInicializar.clear();
					listaInicializar.add(listaImagenes.get(listaImagenes.size()-1));//Primera
				}
			}
			if(horizontal && listaInicializar.size() > 1)
			{
				RelativeLayout.LayoutParams layoutParams = new  RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
				final ImageCanvasView imageCombined;
				imageCombined = new ImageCanvasView(context);
				imageCombined.setLayoutParams(layoutParams);
				imageCombined.setProxy(proxyLayout);
				imageCombined.setPager(ExampleProxy.pagerPadre);
				imageCombined.setDefaultScale(3);
				itemView = imageCombined;
				Bitmap bt = null;
				BitmapFactory.Options options = new BitmapFactory.Options();
				// RGB_565 uses two bytes per pixel, half the memory of ARGB_8888, before both
				// bitmaps go to PagerAdapterChildren.combineImages.
				options.inSampleSize = 1;
				options.inPreferredConfig = Bitmap.Config.RGB_565;
				File archivo1 = new File(listaInicializar.get(0).getUrl_imagen());
				File archivo2 = new File(listaInicializar.get(1).getUrl_imagen());
				
				FileInputStream fis1 = null;
				FileInputStream fis2 = null;
				if(archivo1.exists() && archivo2.exists())
				{
					try {
						fis1 = new FileInputStream(archivo1);
						fis2 = new FileInputStream(archivo2);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
					try
					{	 
						bt = PagerAdapterChildren.combineImages(BitmapFactory.decodeStream(fis1, null, options),BitmapFactory.decodeStream(fis2, null, options));
					}
					catch (OutOfMemoryError e) 
					{
						try{
							// After an out-of-memory error, the pair is decoded again from the
							// paths with default options. If that also fails, bt is still null
							// when setImageBitmap is called.
							System.gc();
							bt = PagerAdapterChildren.combineImages(BitmapFactory.decodeFile(archivo1.getPath()), BitmapFactory.decodeFile(archivo2.getPath()));
						}
						catch (OutOfMemoryError e2) {
							System.gc();
						}
						catch (Exception e3) {
							e3.printStackTrace();
						}		   		
					}
					catch (Exception e) {
						e.printStackTrace();
					}
					finally {
						// Both streams are closed here whatever happened before; any failure while
						// closing is ignored.
						try { fis1.close(); fis2.close(); } catch (Exception e) { }
					}
				}
				try {
					imageCombined.setImageBitmap(bt);
					imageCombined.setIdSpread(listaInicializar.get(0).getId_spread());
				}
				catch (Exception e) {
					e.printStackTrace();
				}
				catch (OutOfMemoryError e) {
					e.printStackTrace();
					// Running out of memory while setting the bitmap is reported to JavaScript as
					// a "memoryError" event through the proxy.
					proxyLayout.sendSuccessEvent("memoryError");
				}
				container.addView(itemView);
			}
			else
			{
				try 
				{
					// Inflate the layout
					itemView = inflater.inflate(TiRHelper.getResource("layout.pager_child_g"),
							container, false);
					//Capturamos el paginador hijo para inicializarlo.
					MyViewPager paginadorHijo = (MyViewPager) itemView.findViewById(TiRHelper.getResource("id.pagerchildren"));
					// The child pager gets this page's images and the horizontal flag, and listens
					// to its own page changes through the same adapter.
					PagerAdapterChildren paginadorHijoPager = new PagerAdapterChildren(context, listaInicializar, horizontal,proxyLayout, paginadorHijo);
					paginadorHijo.setAdapter(paginadorHijoPager);
					paginadorHijo.setOnPageChangeListener(paginadorHijoPager);
					if(listaInicializar.size() > 1)
					{
						// When ExampleProxy.regresandoAtras is set and eligioIrA is not, the child
						// pager opens on its second image instead of the first.
						if(ExampleProxy.regresandoAtras && !ExampleProxy.eligioIrA)
						{
							paginadorHijoPager.setPaginaHijoSelect(1);
							paginadorHijo.setCurrentItem(1,true);
						}
						else
							paginadorHijoPager.setPaginaHijoSelect(0);
					}
				} catch (TiRHelper.ResourceNotFoundException e) {
					e.printStackTrace();
				}
				catch (Exception e) {
					e.printStackTrace();
				}
				// Add the inflated layout to ViewPager
				container.addView(itemView);
			}
			// Tagged with its position, so that irAPagina finds the page with findViewWithTag.
			itemView.setTag(position);
			return itemView;
		}
	}
}
