/*
 * Builds the strip of gallery thumbnails and turns a tap on a thumbnail into a jump of the main
 * pager. add records each Spreed's image path in itemList and appends an ImageView from
 * getImageView. That method decodes the path at index pagina_inicial - 1 down to thumbnail size
 * through decodeSampledBitmapFromUri and calculateInSampleSize. The thumbnail size is derived from
 * the first image and kept in static fields. A tap highlights the thumbnail and its paired
 * neighbour, records both in ExampleProxy.listaSpreadSeleccionado and moves
 * ExampleProxy.pagerPadre to the page found for the thumbnail's id.
 */
package com.galsalia.galeriacarrusel;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

import org.appcelerator.titanium.TiApplication;

/**
 *
 * Horizontal layout of thumbnails that works by using LinearLayout.
 *
 */
public class MyHorizontalLayout extends LinearLayout {

	Activity context;
	ExampleProxy proxy;
	/**
	 * Thumbnail paths in the order they were added; position i is read for the Spreed whose
	 * pagina_inicial is i + 1.
	 */
	ArrayList<String> itemList = new ArrayList<String>();
	int prevIndex = 0;
	Context myContext;
	/**
	 * Static, so a size computed in one strip is reused by later strips and later calls.
	 */
	private static int escalaWidth = 0;
	private static int escalaHeight = 0;

	public MyHorizontalLayout(Context context) {
		super(context);
		myContext = context;
	}

	public MyHorizontalLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		myContext = context;
	}

	public MyHorizontalLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		myContext = context;
	}

	// To associate activity with LinearLayout
	public void setActivity(Activity conx) {
		context = conx;
	}

	// Add 1 path to LinearLayout
	void add(Spreed spread) {
		// The small image path is preferred; the full image path is used when the small one is
		// null or empty.
		if (spread.getUrl_imagen_pequena() != null && !spread.getUrl_imagen_pequena().isEmpty()) {
			itemList.add(spread.getUrl_imagen_pequena()); // to display on tumbnail

		} else {
			itemList.add(spread.getUrl_imagen()); // to display on tumbnail
		}
		try {
			addView(getImageView(spread));
		}
		catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Get ImageView based on Spreed
	public synchronized ImageView getImageView(final Spreed spread) throws Exception, OutOfMemoryError {
		Bitmap bm = null;

		// pagina is zero-based, so the bitmap is decoded only if this Spreed's path has already
		// been added; otherwise the view is created with no bitmap.
		int pagina = spread.getPagina_inicial() - 1;
		boolean isPar = pagina % 2 == 0;
		if (pagina < itemList.size()) {
			if (itemList.size() == 1)
			{
				// The size is derived only while the list holds a single path. Width is 30% of the
				// screen, and height keeps the image's ratio in whole percent: a 1080-pixel screen
				// and a 1600x1200 image give a width of 324, 324*100/1600 = 20 percent, and a
				// height of 1200*20/100 = 240.
				Bitmap btmp =  BitmapFactory.decodeFile(itemList.get(0 ));
				Display display = TiApplication.getAppCurrentActivity().getWindowManager().getDefaultDisplay();
				escalaWidth = display.getWidth() *30/100;
				int escalaPorcentaje = escalaWidth*100/btmp.getWidth();
				escalaHeight= btmp.getHeight() * escalaPorcentaje/100;
				btmp.recycle();
			}
			// If no size has been derived yet, 220x200 is used.
			escalaWidth = escalaWidth !=0 ? escalaWidth :220;
			escalaHeight = escalaHeight != 0 ? escalaHeight :200;
			bm = decodeSampledBitmapFromUri(itemList.get(pagina), escalaWidth,escalaHeight);
		}

		ImageView imageView = new ImageView(myContext);
		// Odd-indexed thumbnails are 15 pixels wider and get a 15-pixel left margin, which puts a
		// gap before each odd one.
		LayoutParams params = new LayoutParams(isPar ? escalaWidth :escalaWidth+15 , LayoutParams.WRAP_CONTENT);
		if(itemList.size() == 1)
		{
			int width = TiApplication.getAppCurrentActivity().getWindowManager().getDefaultDisplay().getWidth(); 
			// A lone thumbnail is centred: its left margin is half the screen minus half its
			// width, e.g. 1080/2 - 324/2 = 378.
			int margen = (width/2) - (escalaWidth/2);
			params.setMargins(margen , 0,0,0);
		}
		else if (!isPar)
				{
				
			params.setMargins(15, 0, 0, 0);
		}
		imageView.setLayoutParams(params);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageView.setImageBitmap(bm);
		// Thumbnails start half transparent and become fully opaque when selected; one created
		// while it is the only entry is opaque from the start.
		float alpha = itemList.size() == 1 ? 1f : .5f;
		imageView.setAlpha(alpha);
		imageView.setId(spread.getId_spread());
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View thumb) {
				System.out.println("Se esta dando click en tumbnail " + thumb.getId() + " :  " + itemList.size());
				try {
					 TiApplication.getAppCurrentActivity().runOnUiThread(new Runnable() {
			                public void run() {
			        
			                 
		
								try {
									ExampleProxy.clickTumbnail = true;
									// Stays {0,0} if the lookup fails, which sends the pager to
									// page 0.
									int deberia[] = new int[]{0,0};
									
									try {
										// As used here, deberia[0] is the main pager page and
										// deberia[1] tells which side of the pair the tapped
										// thumbnail is on.
										deberia = ExampleProxy.getPositionByIdSPread(thumb.getId());
										
									}
									catch (Exception e) {
										e.printStackTrace();
									}
									
									
									try {
										
										System.out.println("La pagina segun debe ser  "+deberia[0]);
										thumb.setAlpha(1f);
										ExampleProxy.listaSpreadSeleccionado.add((ImageView) thumb);
										try {
											// 0 pairs the thumbnail with the next child in the
											// strip and 1 with the previous child. A missing
											// neighbour throws, and the error is only printed,
											// after the tapped thumbnail has already been
											// highlighted.
											if(deberia[1] == 0)
											{
												int indice = ExampleProxy.getSpreedById(thumb.getId()).getPagina_inicial() -1;
												LinearLayout contenedor = (LinearLayout) thumb.getParent();
												
												ImageView pareja = (ImageView) contenedor.getChildAt(indice+1);
												pareja.setAlpha(1f);
												ExampleProxy.listaSpreadSeleccionado.add(pareja);
											}
											else if(deberia[1] == 1)
											{
												int indice = ExampleProxy.getSpreedById(thumb.getId()).getPagina_inicial() -1;
												LinearLayout contenedor = (LinearLayout) thumb.getParent();
												
												ImageView pareja = (ImageView) contenedor.getChildAt(indice-1);
												pareja.setAlpha(1f);
												ExampleProxy.listaSpreadSeleccionado.add(pareja);
											}
										} catch (Exception e) {
											e.printStackTrace();
										}
										
										// Runs after the highlighting, and is skipped when the
										// main pager is not set.
										if(ExampleProxy.pagerPadre != null)
											ExampleProxy.pagerPadre.setCurrentItem(deberia[0], true);
									}
									catch (Exception e) {
										e.printStackTrace();
									}
								}
								catch (Exception e) {
									e.printStackTrace();
								}
							
							
							}
			            });
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		return imageView;
	}

	public Bitmap decodeSampledBitmapFromUri(String path, int reqWidth, int reqHeight) throws FileNotFoundException {

		File archivo = new File(path);
		// The stream is opened before the bounds pass, which reads the file by path, so the stream
		// is still at its start for the real decode.
		FileInputStream fis1 = new FileInputStream(archivo);
		Bitmap bm = null;

		BitmapFactory.Options options = new BitmapFactory.Options();

		// Reads only the size, which the sample size is computed from.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inJustDecodeBounds = false;
		// Calculate inSampleSize
		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		// Decode bitmap with inSampleSize set
		bm = BitmapFactory.decodeStream(fis1, null, options);
		try { fis1.close(); } catch (IOException e) { e.printStackTrace(); }

		// extractThumbnail scales and centre-crops the bitmap to exactly reqWidth x reqHeight.
		return ThumbnailUtils.extractThumbnail(bm, reqWidth, reqHeight);
	}

	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		// For 1600x1200 with a request of 324x240, the halves are 800 and 600. They stay above the
		// request at sample 1 (800, 600) and 2 (400, 300) but not at 4 (150 < 240), so 4 is
		// returned and the decode is 400x300. An image no larger than the request in both
		// directions gets 1.
		int inSampleSize = 1;
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		if (height > reqHeight || width > reqWidth) {

			final int halfHeight = height / 2;
			final int halfWidth = width / 2;

			// Calculate the largest inSampleSize value that is a power of 2 and keeps both
			// height and width larger than the requested height and width.
			while ((halfHeight / inSampleSize) > reqHeight && (halfWidth / inSampleSize) > reqWidth) {
				inSampleSize *= 2;
			}
		}
		return inSampleSize;
	}

}
