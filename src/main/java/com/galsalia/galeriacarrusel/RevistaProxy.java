/*
 * Backs a Titanium view that pages through a list of image entries (spreads) with a ViewPager and
 * a thumbnail Gallery kept in step. Entries arrive as maps in the listaImagenes property or
 * through actualizaLista. putImage resolves each one to local files or remote addresses in
 * listaOrigins, and the entries are then copied into mList, which both adapters read. Page 0 shows
 * entry 0 alone and page p shows entries 2p-1 and 2p, either in a nested pager or, in horizontal
 * mode, joined into one bitmap. Static fields hold the selected entry id, the last handled page
 * and a pending-jump flag, so swipes, thumbnail clicks and irAPagina coordinate through them, and
 * every instance shares them.
 */
package com.galsalia.galeriacarrusel;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.appcelerator.kroll.KrollDict;
import org.appcelerator.kroll.KrollFunction;
import org.appcelerator.titanium.TiApplication;
import org.appcelerator.titanium.proxy.TiViewProxy;
import org.appcelerator.titanium.util.TiRHelper;
import org.appcelerator.titanium.view.TiUIView;

/**
 * Call order: Titanium calls createView, whose RevistaView constructor builds and wires the
 * widgets. processProperties then loads the list and calls init, which needs pager, gallery,
 * textoCont and context to exist already.
 */
public class RevistaProxy extends TiViewProxy {

    /**
     * Container of the thumbnail carousel; the on and off buttons show and hide it.
     */
    LinearLayout linearLayout;
    ViewPager pager;
    /**
     * Shows the 1-based position of the selected entry as "k de n", e.g. index 2 of 9 entries
     * shows "3 de 9".
     */
    TextView textoCont;
    Gallery gallery;

    /**
     * Id of the entry currently shown. It is static, so every instance and SiguienteClickListener
     * share it; init resets it to the first entry.
     */
    public static int idSpreadSeleccionado = 0;

    /**
     * Page index last handled by onPageSelected, or the target page of a pending jump.
     * onPageSelected compares the new page against it to tell forward from backward.
     */
    private static int pagerFinalHor = 0;
    /**
     * True while a jump started by a thumbnail click or irAPagina is pending. The next
     * onPageSelected clears it and, in that call, skips the before/after callbacks and the gallery
     * catch-up.
     */
    public static  boolean eligioIrA = false;

    /**
     * The value is an array of maps, each with id_spread, pagina_inicial, pagina_final, url_imagen
     * and url_file.
     */
    public final String PROPERTY_LISTA = "listaImagenes"; //Array de Object(json)
    /**
     * These two properties give the substrings that putImage swaps to turn a full-size image path
     * into its thumbnail path.
     */
    public final String PROPERTY_IMG_GRANDE = "name_file";
    public final String PROPERTY_IMG_MIN = "name_thumb";

    public String img_grande = "";
    public String img_miniatura ="";
    /**
     * Key under which DataBaseHelper stores and counts this list's images.
     */
    private long idFolleto=0;
    /**
     * When true and every image is downloaded, pages with two entries show one joined bitmap
     * instead of a nested pager.
     */
    public static boolean vistaHorizontal = false;
    /**
     * Script callbacks set by registrerCallBacks and called by sendSuccessEvent; while one is
     * null, its event is dropped.
     */
    private KrollFunction functionClick;
    private KrollFunction functionClickLong;
    private KrollFunction functionLeft;
    private KrollFunction functionRight;
    private KrollFunction functionErrorMemory;
    private KrollFunction functionFocused;


    Context context;
    /**
     * Entries as built by putImage, in input order. getSpreedById searches here, while the
     * adapters read mList; freespace can set this to null.
     */
    public List<Spreed> listaOrigins = new ArrayList<Spreed>();
    /**
     * Copy of listaOrigins that the pager and gallery adapters index into. init appends to it;
     * actualizaLista clears it first.
     */
    List<Spreed> mList = new ArrayList<Spreed>();
    /**
     * Base directory for local image files; when it is empty, putImage uses the application GUID
     * instead.
     */
    private String paquete = "";

    /**
     * Direction of the last page change. True means moving backward, which makes a newly built
     * nested pager open on its second entry, so the reader lands on entry 2p of the previous
     * spread.
     */
    public boolean regresandoAtras = false;

    /**
     * Gallery position last reported by onItemSelected; a thumbnail click navigates only when it
     * hits this position.
     */
    public int galleryaFocus = 0;
    /**
     * Gives pages a depth effect: a page leaving to the left slides normally, while the page
     * coming in from the right stays in place, fading in and growing. Example at position 0.5:
     * alpha 0.5, translationX -0.5 × width cancels the slide, and scale is 0.75 + 0.25 × 0.5 =
     * 0.875.
     */
    public class DepthPageTransformer implements ViewPager.PageTransformer {
        private static final float MIN_SCALE = 0.75f;

        public void transformPage(View view, float position) {
            int pageWidth = view.getWidth();

            if (position < -1) { // [-Infinity,-1)
                // This page is way off-screen to the left.
                view.setAlpha(0F);
            } else if (position <= 0) { // [-1,0]

                // The page on the left keeps full size and opacity; ViewPager's own scroll moves
                // it off.
                view.setAlpha(1);
                view.setTranslationX(0);
                view.setScaleX(1);
                view.setScaleY(1);

            } else if (position <= 1) { // (0,1]
                // Fade the page out.
                view.setAlpha(1 - position);

                // Counteract the default slide transition
                view.setTranslationX(pageWidth * -position);

                // Scale the page down (between MIN_SCALE and 1)
                float scaleFactor = MIN_SCALE
                        + (1 - MIN_SCALE) * (1 - Math.abs(position));
                view.setScaleX(scaleFactor);
                view.setScaleY(scaleFactor);

            } else { // (1,+Infinity]
                // This page is way off-screen to the right.
                view.setAlpha(0);
            }
        }
    }


    /**
     * Pager adapter with size/2 + 1 pages: page 0 holds entry 0, page p holds entries 2p-1 and 2p,
     * and the last page may hold a single entry. Example with 4 entries: 3 pages, showing {0}, {1,
     * 2} and {3}.
     */
    private class ImageAdapter extends PagerAdapter {

        private LayoutInflater inflater;
        private DisplayImageOptions options;

        /**
         * Set by cambiarvistaHorizontal; selects the joined-bitmap layout for two-entry pages.
         */
        private boolean horizontal = false;

        ImageAdapter(Context context) {

            /*Obteniendo packete  context.getPackageName()*/
            String nombrePaquete = getActivity().getPackageName();
            Resources aplicacion = context.getResources();

            inflater = LayoutInflater.from(context);
            int controlCarga =0;
            int controlCargaVacio = 0;
            int controlCargaError = 0;

            // Placeholder drawables are looked up by name in the host application's package, so
            // ic_stub, ic_empty and ic_error must exist there; getIdentifier returns 0 for a
            // missing one.
            controlCarga = aplicacion.getIdentifier("ic_stub", "drawable", nombrePaquete);
            controlCargaVacio = aplicacion.getIdentifier("ic_empty", "drawable", nombrePaquete);
            controlCargaError = aplicacion.getIdentifier("ic_error", "drawable", nombrePaquete);

            // Loader settings for full pages: disk cache only, exact scaling, RGB_565 at 2 bytes
            // per pixel instead of 4 for ARGB_8888, and a 300 ms fade-in.
            options = new DisplayImageOptions.Builder().showImageOnLoading(context.getResources().getDrawable(controlCarga)).showImageForEmptyUri(context
                    .getResources().getDrawable(controlCargaVacio)).showImageOnFail(context.getResources().getDrawable(controlCargaError))
                    .resetViewBeforeLoading(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565)
                    .considerExifParams(true).displayer(new FadeInBitmapDisplayer(300)).build();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Nested pagers drop their drawing cache and child views before removal, and zoom
            // views get destroy() first.
            if(object instanceof MyViewPager) {
                MyViewPager vista = (MyViewPager)object;
                vista.destroyDrawingCache();
                vista.removeAllViews();
                container.removeView(vista);
            }else if(object instanceof TouchImageView){
                TouchImageView vista = (TouchImageView)object;
                vista.destroy();
                container.removeView(vista);
            }else
                container.removeView((View)object);
        }
        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes every notifyDataSetChanged destroy and rebuild all pages. This
            // is how a new list or a horizontal switch reaches pages that are already built.
            return POSITION_NONE;
        }
        @Override
        public int getCount() {
            // Integer division: 5 entries give 3 pages, and 4 entries also give 3, with the last
            // page holding entry 3 alone. An empty list still reports one page.
            return (mList.size() / 2)+1;
        }

        public void setHorizontal(boolean horizontal) {
            this.horizontal = horizontal;
        }

        @Override
        public Object instantiateItem(ViewGroup view, int position) {

            /*Obteniendo packete  context.getPackageName()*/
            Context context = getActivity().getApplicationContext();
            String nombrePaquete = getActivity().getPackageName();
            Resources aplicacion = context.getResources();

            List<Spreed> lista = new ArrayList<Spreed>();
            View imageLayout=null;


            // With no entries, imageLayout stays null and nothing is added to the container.
            if(mList.size() ==0){
                // No images to show
            }else if (position == 0) {
                int idLayout = aplicacion.getIdentifier("imagen_zoom_g", "layout", nombrePaquete);
                int idImagenCarga = aplicacion.getIdentifier("imagen_test", "id", nombrePaquete);

                imageLayout = inflater.inflate(idLayout, view, false);
                assert imageLayout != null;
                TouchImageView imageView = (TouchImageView) imageLayout.findViewById(idImagenCarga);

                imageView.setProxy(proxyLayout);
                /*Cargando y controlando la imagen*/
                try {
                    boolean imagenDescargada = false;
                    final Spreed spread = mList.get(position);

                    try {
                        // Anything not starting with http is taken as a local path. An existing
                        // file is shown directly, and its absolute path is stored back on the
                        // entry.
                        if (!spread.getUrl_imagen().startsWith("http")) {
                            File archivo = new File(spread.getUrl_imagen());
                            if (archivo.exists()) {

                                imagenDescargada = true;
                                imageView.setImageURI(Uri.fromFile(archivo));
                                imageView.setIdSpread(spread.getId_spread());
                                spread.setUrl_imagen(archivo.getAbsolutePath());
                            }
                        }
                    } catch (Exception ea) {
                        ea.printStackTrace();
                    }

                    // A local path whose file is missing loads nothing here; only http addresses
                    // go to the image loader.
                    if (!imagenDescargada) {
                        String url = mList.get(position).getUrl_imagen();
                        if(url.startsWith("http")) {

                            ImageLoader.getInstance().displayImage(url, imageView, options, new SimpleImageLoadingListener() {
                                @SuppressWarnings("deprecation")
                                @Override
                                public void onLoadingStarted(String imageUri, View view) {

                                }

                                @SuppressWarnings("deprecation")
                                @Override
                                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                    // Shows the loader's failure type as a short toast.
                                    String message = null;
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

                                @SuppressWarnings("deprecation")
                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                    // Saves the downloaded bitmap as JPEG at quality 90 to the
                                    // entry's local path set by putImage, so later builds find it
                                    // on disk; an existing file is left untouched.
                                    super.onLoadingComplete(imageUri, view, loadedImage);

                                    /*Creando la imagen manualmente*/
                                    File file = new File(spread.getFile_imagen());

                            	/*Validando si existe la imagen o no*/
                                    if(!file.exists()){
                                        try {
                                            file.createNewFile();
                                        } catch (Exception e) {
                                        }
                                        try (FileOutputStream out = new FileOutputStream(file)) {
                                            loadedImage.compress(Bitmap.CompressFormat.JPEG, 90, out);
                                            out.flush();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        System.out.println("Guardando la imagen manualmente");
                                    }
                                }
                            });
                        }
                    }
                } catch (OutOfMemoryError e) {
                    // Running out of memory while loading is reported to script through the
                    // memoryError callback; the page is still added below.
                    sendSuccessEvent("memoryError");
                }

                /*Anexando la ImageView*/
                view.addView(imageLayout, 0);
                // The page index is stored as an Integer tag. The gallery click handler and
                // irAPagina find the page with findViewWithTag(currentItem), whose autoboxed value
                // is equal to it.
                imageLayout.setTag(position);

            }else{

                // Page p starts at entry 2p-1: page 1 holds entries 1 and 2, page 2 holds entries
                // 3 and 4.
                int nueva = 2 * position - 1;

                try{
                    lista.add(mList.get(nueva));
                    lista.add(mList.get(nueva+1));
                }catch(IndexOutOfBoundsException ez){

                    // When entry 2p is missing, as on the last page of an even count, the page
                    // shows only the last entry. Example with 4 entries on page 2: get(3)
                    // succeeds, get(4) throws, and the list becomes {entry 3}.
                    lista.clear();
                    lista.add(mList.get(mList.size() - 1));

                }

                // The joined layout needs horizontal mode and two entries; single-entry pages
                // always use the nested pager below.
                if ( horizontal && lista.size() > 1) {

                    int idLayout = aplicacion.getIdentifier("imagen_zoom_g_comp", "layout", nombrePaquete);
                    int idImagenCarga = aplicacion.getIdentifier("imagen_test_comp", "id", nombrePaquete);


                    imageLayout = inflater.inflate(idLayout, view, false);
                    assert imageLayout != null;
                    TouchImageView imageView = (TouchImageView) imageLayout.findViewById(idImagenCarga);

                    imageView.setProxy(proxyLayout);
                    Spreed spread =null;
                    Spreed spread2 = null;

                    File archivo = null;
                    File archivo2 = null;
                    FileInputStream fis1 = null;
                    FileInputStream fis2 = null;

                    // Stays true unless a local path names a missing file; in that case no image
                    // is set.
                    boolean imagenDescargada = true;
                    if (position == 0) {

                        spread = mList.get(0);
                    } else {
                        try {
                            if(nueva <= mList.size())
                                spread = mList.get(nueva);
                            int paginaDer=(nueva+1);
                            if(paginaDer <= mList.size())
                                spread2 = mList.get(paginaDer);
                        } catch (Exception eo) {
                            eo.printStackTrace();
                        }
                    }
                    try {
                        try {
                            if(spread != null)
                                if (!spread.getUrl_imagen().startsWith("http")) {
                                    archivo = new File(spread.getUrl_imagen());
                                    if (archivo.exists())
                                        spread.setUrl_imagen(archivo.getAbsolutePath());
                                    else
                                        imagenDescargada = false;
                                }
                            if(spread2 != null)
                                if (!spread2.getUrl_imagen().startsWith("http")) {
                                    archivo2 = new File(spread2.getUrl_imagen());
                                    if (archivo2.exists())
                                        spread2.setUrl_imagen(archivo2.getAbsolutePath());
                                    else
                                        imagenDescargada = false;
                                }
                        } catch (Exception ea) {
                            ea.printStackTrace();
                        }

                        if (imagenDescargada && spread != null) {

                            if (spread2 == null)
                            {
                                //primera imagen o ultima cargar solo una
                                if(archivo  != null)
                                    imageView.setImageURI(Uri.fromFile(archivo));

                            }else{
                                //Juntando las dos imagenes
                                Bitmap resultadoImagen = null;
                                // Both halves are decoded as RGB_565 at full resolution. On
                                // OutOfMemoryError one retry reads the files again after
                                // System.gc() with the default decode options, and a second
                                // failure leaves the bitmap null.
                                BitmapFactory.Options options = new BitmapFactory.Options();
                                options.inSampleSize = 1;
                                options.inPreferredConfig = Bitmap.Config.RGB_565;
                                // Streams are opened only for local files; the finally block below
                                // closes both, whatever the decode did.
                                try {
                                    if(archivo != null)
                                        fis1 = new FileInputStream(archivo);
                                    if(archivo2 !=null)
                                        fis2 = new FileInputStream(archivo2);
                                } catch (FileNotFoundException e) {
                                    e.printStackTrace();
                                }

                                try {
                                    resultadoImagen = PagerAdapterChildren.combineImages(BitmapFactory.decodeStream(fis1, null, options), BitmapFactory.decodeStream(fis2, null, options));
                                } catch (OutOfMemoryError e) {
                                    try {
                                        System.gc();
                                        resultadoImagen = PagerAdapterChildren.combineImages(BitmapFactory.decodeFile(archivo.getPath()),BitmapFactory.decodeFile(archivo2.getPath()));
                                    } catch (OutOfMemoryError ee) {
                                        System.gc();
                                    }catch(Exception eo){
                                        eo.printStackTrace();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }finally{

                                    if (fis1 != null) {
                                        try {
                                            fis1.close();
                                        } catch (Exception e) {
                                        }
                                    }
                                    if (fis2 != null) {
                                        try {
                                            fis2.close();
                                        } catch (Exception e) {
                                        }
                                    }
                                }

                                // Setting the joined bitmap can itself run out of memory, which is
                                // reported like a load failure.
                                try {
                                    imageView.setProxy(proxyLayout);
                                    imageView.setImageBitmap(resultadoImagen);
                                    imageView.setIdSpread(spread.getId_spread());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                } catch (OutOfMemoryError ee) {
                                    ee.printStackTrace();
                                    sendSuccessEvent("memoryError");
                                }
                            }
                        }

                    } catch (OutOfMemoryError ee) {
                        ee.printStackTrace();
                        sendSuccessEvent("memoryError");
                    }
                    /*Anexando la ImageView*/
                    view.addView(imageLayout, 0);
                    imageLayout.setTag(position);
                }else{
                    try {
                        // Here the layout and id are resolved through TiRHelper rather than
                        // getIdentifier.
                        int idLayout = TiRHelper.getResource("layout.pager_child_g");

                        imageLayout = inflater.inflate(idLayout, view, false);
                        MyViewPager paginadorHijo = (MyViewPager) imageLayout.findViewById(TiRHelper.getResource("id.pagerchildren"));

                        // The child adapter is also the listener for its own page changes.
                        PagerAdapterChildrenLoad paginadorHijoPager = new PagerAdapterChildrenLoad(context,lista, proxyLayout );
                        paginadorHijo.setAdapter(paginadorHijoPager);
                        paginadorHijo.setOnPageChangeListener(paginadorHijoPager);

                        // With two entries, moving backward without a pending jump opens the
                        // second entry; every other case opens the first.
                        if(lista.size()>1) {
                            if(regresandoAtras && !eligioIrA) {
                                paginadorHijoPager.setPaginaHijoSelect(1);
                                paginadorHijo.setCurrentItem(1, true);

                            }else {
                                paginadorHijo.setCurrentItem(0, true);
                                paginadorHijoPager.setPaginaHijoSelect(0);
                            }
                        }

                    } catch (TiRHelper.ResourceNotFoundException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    /*Anexando la ImageView*/
                    view.addView(imageLayout);
                    // Tagged like the other layouts, so the current page's nested pager can be
                    // found by its position.
                    imageLayout.setTag(position);

                }



            }
            return imageLayout;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are the inflated layouts themselves, so identity with the returned object
            // decides.
            return view.equals(object);
        }
        @Override
        public Parcelable saveState() {
            // No state is saved, so after a restore the pager rebuilds from mList.
            return null;
        }
    }


    /**
     * Gallery adapter with one thumbnail per entry of mList, position for position, so a gallery
     * index is also an mList index.
     */
    public class ImageAdapterGallery extends BaseAdapter {

        private Context context;
        private DisplayImageOptions options;

        public ImageAdapterGallery(Context c) {
            context = c;

            /*Obteniendo packete  context.getPackageName()*/
            String nombrePaquete = getActivity().getPackageName();

            int controlCarga =0;
            int controlCargaVacio = 0;
            int controlCargaError = 0;

            Resources recursos = c.getResources();
            controlCarga = recursos.getIdentifier("ic_stub", "drawable", nombrePaquete);
            controlCargaVacio = recursos.getIdentifier("ic_empty", "drawable", nombrePaquete);
            controlCargaError = recursos.getIdentifier("ic_error", "drawable", nombrePaquete);
            // Thumbnails are cached in memory and on disk and drawn with 20 px rounded corners.
            options = new DisplayImageOptions.Builder().showImageOnLoading(context.getResources().getDrawable(controlCarga))
                    .showImageForEmptyUri(context.getResources().getDrawable(controlCargaVacio))
                    .showImageOnFail(context.getResources().getDrawable(controlCargaError)).cacheInMemory(true)
                    .cacheOnDisk(true).considerExifParams(true)
                    .bitmapConfig(Bitmap.Config.RGB_565).displayer(new RoundedBitmapDisplayer(20)).build();

        }

        public int getCount() {
            return mList.size();
        }

        public Object getItem(int position) {
            return mList.get(position);
        }

        /**
         * Uses the entry's id_spread as the item id, falling back to the position if the lookup
         * throws.
         */
        public long getItemId(int position) {
            try{
                return mList.get(position).getId_spread();
            }catch(Exception ez){
                return position;
            }
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            // A new view is built on every call; convertView is not reused.
            final ImageView imageView = new ImageView(context);
            try {
                imageView.setLayoutParams(new Gallery.LayoutParams(200, 250));
                /*Cargando y controlando la imagen*/
                boolean imagenDescargada = false;
                final Spreed spread = mList.get(position);

                try {
                    // Same choice between a local file and http as the full pages, but using the
                    // thumbnail fields.
                    if (!spread.getUrl_imagen_pequena().startsWith("http")) {
                        File archivo = new File(spread.getUrl_imagen_pequena());
                        if (archivo.exists()) {
                            imagenDescargada = true;
                            imageView.setImageURI(Uri.fromFile(archivo));
                            spread.setUrl_imagen_pequena(archivo.getAbsolutePath());

                        }
                    }
                } catch (Exception ea) {
                    ea.printStackTrace();
                }


                if(!imagenDescargada) {
                    try {
                        String url = mList.get(position).getUrl_imagen_pequena();
                        if (url.startsWith("http")){

                            ImageLoader.getInstance().displayImage(url, imageView, options, new SimpleImageLoadingListener() {

                                @SuppressWarnings("deprecation")
                                @Override
                                public void onLoadingStarted(String imageUri, View view) {


                                }

                                @SuppressWarnings("deprecation")
                                @Override
                                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                    String message = null;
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

                                @SuppressWarnings("deprecation")
                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                    // Stores the downloaded thumbnail as JPEG at quality 90 at the
                                    // local thumbnail path, only when no file exists there yet.
                                    super.onLoadingComplete(imageUri, view, loadedImage);

                                    /*Creando la imagen manualmente*/
                                    File file = new File(spread.getFile_imagen_pequena());

                            /*Validando si existe la imagen o no*/
                                    if(!file.exists()){
                                        try {
                                            file.createNewFile();
                                        } catch (Exception e) {
                                        }
                                        try (FileOutputStream out = new FileOutputStream(file)) {
                                            loadedImage.compress(Bitmap.CompressFormat.JPEG, 90, out);
                                            out.flush();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            });
                        }
                    } catch (Exception e) {
                        System.out.println("Error " + e);
                    }

                }
            } catch (OutOfMemoryError e) {
                // Memory exhaustion is reported through the memoryError callback, and the view is
                // still returned.
                sendSuccessEvent("memoryError");
            }
            return imageView;
        }
    }

    /**
     * Titanium calls this to build the native view; the view fills its parent in both directions.
     */
    @Override
    public TiUIView createView(Activity activity) {
        RevistaView view = new RevistaView(this);
        view.getLayoutParams().autoFillsHeight = true;
        view.getLayoutParams().autoFillsWidth = true;


        return view;
    }

    /**
     * Points at this instance; it is handed to child views and adapters so they can report events
     * back.
     */
    private RevistaProxy proxyLayout;

    /**
     * Builds the widget tree from the view_revista layout and wires the pager, gallery and
     * buttons. It also sets the shared context field, which init and the adapters use later.
     */
    public class RevistaView extends TiUIView{

        public RevistaView(TiViewProxy proxy) {
            super(proxy);

            /*Obteniendo packete  context.getPackageName()*/
            context = getActivity().getApplicationContext();
            String nombrePaquete = getActivity().getPackageName();

            Resources aplicacion = context.getResources();
            int idLayout = aplicacion.getIdentifier("view_revista", "layout", nombrePaquete);

            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(idLayout, null);

            // Every id, layout and animation is looked up by name in the host package, so the
            // resources must keep these names.
            int viewPager_normal = aplicacion.getIdentifier("viewPager_normal", "id", nombrePaquete);
            int gallery1 = aplicacion.getIdentifier("gallery1", "id", nombrePaquete);
            int layout_carrusel = aplicacion.getIdentifier("layout_carrusel", "id", nombrePaquete);
            int btn_despliegue_on = aplicacion.getIdentifier("btn_despliegue_on", "id", nombrePaquete);
            int btn_despliegue_off = aplicacion.getIdentifier("btn_despliegue_off", "id", nombrePaquete);
            int frag_slide_in_from_bottom = aplicacion.getIdentifier("frag_slide_in_from_bottom", "anim", nombrePaquete);
            int btn_inicio = aplicacion.getIdentifier("btn_inicio", "id", nombrePaquete);
            int btn_fin = aplicacion.getIdentifier("btn_fin", "id", nombrePaquete);
            int contrador_pagina = aplicacion.getIdentifier("contrador_pagina", "id", nombrePaquete);
            int btn_siguiente = aplicacion.getIdentifier("btn_siguiente", "id", nombrePaquete);

             /*Creando texto para paginas*/
            textoCont = ( TextView) view.findViewById(contrador_pagina);

            gallery = (Gallery) view.findViewById(gallery1);

            // Only records the focused position; the click handler compares against it.
            gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View selectedView, int position, long id) {
                    System.out.println("::::::::::::");
                    System.out.println("Selected " +  position + " " + id);
                    System.out.println("::::::::::::");
                    galleryaFocus = position;

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    System.out.println("Haciendo  click en la galeria " + position + " spread id " + id + " : " + mList.get(position));
                    // A click navigates only when it hits the item last reported as selected;
                    // other clicks are only logged.
                    if(galleryaFocus == position){
                        // Marks the jump as pending, so the resulting onPageSelected neither fires
                        // before/after nor overrides the selection.
                        eligioIrA = true;
                        final ViewPager viewPager = ( ViewPager ) view.findViewById(viewPager_normal);
                        viewPager.destroyDrawingCache();
                        // index[0] is the pager page and index[1] the child within it; e.g. entry
                        // 3 gives {2, 0} and entry 4 gives {2, 1}.
                        int[] index = getPositionByIdSPreadIndex(mList.get(position).getId_spread());
                        if(index[1] ==0)
                            regresandoAtras = true;
                        else
                            regresandoAtras = false;

                        // Stored before the move, so onPageSelected finds pagerFinalHor equal to
                        // the new page and keeps idSpreadSeleccionado as set here.
                        pagerFinalHor = index[0];
                        System.out.println("El paginador es " + pagerFinalHor + " " + Arrays.toString(index));
                        final int paginaActual = viewPager.getCurrentItem();
                        idSpreadSeleccionado = mList.get(position).getId_spread();

                        System.out.println("Paginador actualmente " + paginaActual);
                        if(paginaActual != pagerFinalHor)
                            viewPager.setCurrentItem(pagerFinalHor, true);
                        else {
                            // No onPageSelected follows to consume the flag.
                            eligioIrA = false;
                            System.out.println("Ya estaba en la misma pagina no es necesario mandarlo");
                        }

                        //vista horizontal
                        if(!vistaHorizontal) {
                            try {
                                System.out.println("El paginador esta actualmente en la pagina " + viewPager.getCurrentItem());
                                System.out.println("Antes de mander " + pagerFinalHor + " " + viewPager.getChildCount() + " " + viewPager.getOffscreenPageLimit());

                                ViewGroup pagina = (ViewGroup) viewPager.findViewWithTag(viewPager.getCurrentItem());

                                if(pagina != null) {
                                    if (pagina instanceof  MyViewPager) {

                                        MyViewPager hijo = (MyViewPager) pagina;
                                        PagerAdapterChildrenLoad adaptador = (PagerAdapterChildrenLoad) hijo.getAdapter();
                                        System.out.println("2 Los hijos que tiene son " + adaptador.getListaMeToco());
                                        System.out.println("2 Mandando posicion en hijos " + index[1]);
                                        hijo.setCurrentItem(index[1], true);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }else
                        System.out.println("Lastima no dio click en el mismo del focus");
                }
            });


            pager = (ViewPager) view.findViewById(viewPager_normal);

            // Pages are drawn in reverse order (last to first) for the depth effect.
            pager.setPageTransformer(true, new DepthPageTransformer());


            // The adapter reads mList, which stays empty until init fills it.
            pager.setAdapter(new ImageAdapter(context));
            pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageScrollStateChanged(int newState) {

                }
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int pagina) {
                    System.out.println("Cambio a la página numero INDEX " + pagina + " se dio clic en miniatura " + eligioIrA + " paginaSelect " + pagerFinalHor);

                    try {
                        // Adjacent move: forward selects the first entry of the spread (2p-1),
                        // backward selects the second (2p). Example: page 1 to 2 selects entry 3;
                        // page 3 back to 2 selects entry 4.
                        if(pagerFinalHor == (pagina + 1) || pagerFinalHor == (pagina - 1)) {
                            if (pagerFinalHor < pagina) {
                                regresandoAtras = false;
                                idSpreadSeleccionado = mList.get((pagina * 2) - 1).getId_spread();
                            } else {
                                regresandoAtras = true;
                                idSpreadSeleccionado = mList.get((pagina * 2)).getId_spread();
                            }
                        }
                        else if(pagerFinalHor != pagina){

                            idSpreadSeleccionado = mList.get((pagina * 2 ) - 1).getId_spread();
                            if (pagerFinalHor < pagina) {
                                regresandoAtras = false;
                            } else {
                                regresandoAtras = true;
                            }
                        }
                    } catch (IndexOutOfBoundsException ex) {
                        // On page 0, index 2p-1 is -1 and the lookup throws, so entry 0 is
                        // selected.
                        idSpreadSeleccionado = mList.get(0).getId_spread();
                        regresandoAtras = false;
                    } catch (Exception es) {
                        es.printStackTrace();
                    }

                    Spreed spreed = getSpreedById(idSpreadSeleccionado);
                    System.out.println("El idSpread que esta seleccionado MASTER " + idSpreadSeleccionado + " : " + spreed);
                    // Swipes report siguiente (the after callback) when moving forward and
                    // anterior (the before callback) otherwise, and then move the gallery. A
                    // pending jump is only cleared here.
                    if(!eligioIrA){
                        if(pagerFinalHor < pagina) {
                            sendSuccessEvent("siguiente");
                            regresandoAtras = false;

                        }else {
                            sendSuccessEvent("anterior");
                            regresandoAtras = true;

                        }
                        try {
                            recorreHorizontal(idSpreadSeleccionado);
                        } catch (IndexOutOfBoundsException ez) {
                            recorreHorizontal(mList.get(mList.size() - 1).getId_spread());
                        }

                    }else
                        eligioIrA = false;

                    // Same page count as ImageAdapter.getCount.
                    int totalPaginas = (mList.size() / 2)+1;


                    // Page 0 always resets to entry 0 and the forward direction. The last page
                    // sets backward, so a nested pager rebuilt there opens on its second entry.
                    if(pagina == 0){
                        if(!eligioIrA)
                            gallery.setSelection(0, true);
                        idSpreadSeleccionado = mList.get(0).getId_spread();
                        regresandoAtras=false;
                    }else if(pagina == totalPaginas - 1)
                        regresandoAtras=true;


                    gallery.setSelection(getPositionByIdSPread(idSpreadSeleccionado), true);
                    textoCont.setText((getPositionByIdSPread(idSpreadSeleccionado)+1) + " de " + mList.size());

                    // Remembered for the direction test of the next call.
                    pagerFinalHor = pagina;

                    System.out.println("La pagina pagina vertical seteada en este momento es " + pagerFinalHor);
                }
            });



            /*Obteniendo el layout de carrusel*/
            linearLayout = (LinearLayout) view.findViewById(layout_carrusel);
            ImageButton btnDespliegueOn = (ImageButton) view.findViewById(btn_despliegue_on);
            btnDespliegueOn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Shows the carousel with the slide-in animation, stretched to 500 ms.
                    linearLayout.setVisibility(View.VISIBLE);
                    Animation animation = AnimationUtils.loadAnimation(context, frag_slide_in_from_bottom);
                    animation.setDuration(500L);
                    linearLayout.setAnimation(animation);
                    linearLayout.animate();
                    animation.start();
                }

            });
            ImageButton btnDespliegueOff = (ImageButton) view.findViewById(btn_despliegue_off);
            btnDespliegueOff.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hides the carousel without animation; GONE also frees its layout space.
                    linearLayout.setVisibility(View.GONE);
                }
            });
            ImageView btnIr_Inicio = (ImageView) view.findViewById(btn_inicio);
            btnIr_Inicio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    regresandoAtras = false;
                    pager.setCurrentItem(0);
                }
            });
            ImageView btnIr_fin = (ImageView) view.findViewById(btn_fin);
            btnIr_fin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        regresandoAtras = true;
                        // Asks for page size/2 + 1, one past the last page; ViewPager clamps it to
                        // the last page, index size/2.
                        pager.setCurrentItem((mList.size()/2) +1);
                    } catch (Exception ee) {
                        ee.printStackTrace();
                    }
                }
            });

            // The next-entry button delegates to SiguienteClickListener, which jumps through
            // irAPagina.
            view.findViewById(btn_siguiente).setOnClickListener(new SiguienteClickListener(this, RevistaProxy.this));

            setNativeView(view);
        }

        @Override
        public void processProperties(KrollDict propiedades) {
            // Order matters: paquete and the two name parts must be set before the list below,
            // because putImage builds paths from them.
            if(propiedades.containsKey("packageA")){
                paquete = propiedades.getString("packageA");
            }
            if(propiedades.containsKey("idFolleto")){
                // idFolleto arrives as a string; a non-numeric value throws NumberFormatException
                // out of this method.
                idFolleto = Long.parseLong(propiedades.getString("idFolleto"));
            }

            if(propiedades.containsKey(PROPERTY_IMG_GRANDE)){
                img_grande = propiedades.getString(PROPERTY_IMG_GRANDE);
            }
            if(propiedades.containsKey(PROPERTY_IMG_MIN)){
                img_miniatura = propiedades.getString(PROPERTY_IMG_MIN);
            }
            if (propiedades.containsKey(PROPERTY_LISTA)) {
                Object lista = propiedades.get(PROPERTY_LISTA);


                // Each element must be a HashMap with id_spread, pagina_final, pagina_inicial,
                // url_imagen and url_file. An element that fails to parse is logged and skipped,
                // and the rest still load.
                if (lista instanceof Object[]) {
                    Object[] imagenes = (Object[]) lista;
                    for (int j = 0; j < imagenes.length; j++){
                        try {
                            System.out.println("-" + imagenes[j]);
                            HashMap entrada = (HashMap) imagenes[j];

                            Spreed spread = new Spreed();
                            spread.setId_spread(Integer.parseInt(entrada.get("id_spread").toString()));
                            if(j==0)//Agregando primer id spread of folleto
                                idSpreadSeleccionado = spread.getId_spread();
                            spread.setPagina_final(Integer.parseInt(entrada.get("pagina_final").toString()));
                            spread.setPagina_inicial(Integer.parseInt(entrada.get("pagina_inicial").toString()));
                            spread.setUrl_imagen(entrada.get("url_imagen").toString());

                            spread.setFile_imagen(entrada.get("url_file").toString());

                            putImage(spread);
                        }catch(Exception ee){
                            ee.printStackTrace();
                        }
                    }
                    // Runs only when the list is an array. init copies listaOrigins into mList,
                    // refreshes both adapters and stores the list.
                    init();
                }
            }

            super.processProperties(propiedades);
        }
        @Override
        public void remove(TiUIView child) {
            super.remove(child);

        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            super.onFocusChange(v, hasFocus);
        }

    }

    public List<Spreed> getListaOrigins() {
        return listaOrigins;
    }

    public void toast(String mensaje, int tiempo) {
        Toast.makeText(getActivity().getApplicationContext(), mensaje, tiempo).show();
    }
    /**
     * Drops the entry list. getSpreedById, init, sendSuccessEvent and actualizaLista accept null
     * afterwards.
     */
    public void freespace() {
        listaOrigins = null;
        System.gc();
    }

    /**
     * Resets the shared horizontal flag for the new instance; the list starts empty.
     */
    public RevistaProxy() {
        super();
        proxyLayout = this;
        vistaHorizontal = false;
        if(listaOrigins!=null)
            listaOrigins.clear();
        else
            listaOrigins = new ArrayList<Spreed>();
    }

    /**
     * Resets the shared navigation state, appends listaOrigins to mList and starts the image
     * loader once with default settings. It then rebuilds the pager pages and the gallery adapter.
     * It needs RevistaView to exist, since it uses pager, gallery, textoCont and context.
     */
    private void init() {

        idSpreadSeleccionado = 0;
        pagerFinalHor = 0;
        eligioIrA = false;
        regresandoAtras = false;
        vistaHorizontal = false;

        //Cargando arreglos
        if (listaOrigins != null)
            mList.addAll(listaOrigins);


        // The loader singleton is initialised only once per process; later calls reuse that
        // configuration.
        ImageLoader mImageLoader = ImageLoader.getInstance();
        if (!mImageLoader.isInited())
            mImageLoader.init(ImageLoaderConfiguration.createDefault(context));

        textoCont.setText("1 de " + mList.size());

        if(!mList.isEmpty())
            idSpreadSeleccionado = mList.get(0).getId_spread();

        // Because of POSITION_NONE, this rebuilds every page from the new mList.
        pager.getAdapter().notifyDataSetChanged();
        gallery.setAdapter(new ImageAdapterGallery(context));

        /*Guardando la base de datos*/
        try {
            // Persists the list under idFolleto; a failure is only logged and the view keeps
            // working.
            DataBaseHelper
                    .saveSpreads(getActivity().getApplicationContext(),
                            listaOrigins,idFolleto);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posted to the UI thread. Unlike init(), it keeps the given selection and the navigation
     * flags. It appends listaOrigins to mList, replaces the gallery adapter, and restores the
     * gallery selection and counter.
     */
    private void init(final int idSeleccionado) {
        this.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                idSpreadSeleccionado = idSeleccionado;

                System.out.println("Ult id " + idSpreadSeleccionado );
                //Cargando arreglos
                if(listaOrigins!=null)
                    mList.addAll(listaOrigins);
                System.out.println("Ult ahora es " + idSpreadSeleccionado );
                int indice = getPositionByIdSPread(idSpreadSeleccionado);
                System.out.println("El indice " + indice);
                pager.getAdapter().notifyDataSetChanged();
                gallery.setAdapter(null);
                // The qualified new binds the inner adapter to proxyLayout, which is this
                // instance.
                gallery.setAdapter(proxyLayout.new ImageAdapterGallery(context));

                gallery.setSelection(indice, true);
                textoCont.setText( (indice+1) +" de " + mList.size() );
            }
        });
    }

    /**
     * Jumps to the entry with the given id on the UI thread. It moves the pager to the entry's
     * page and, when that page is an already built nested pager, moves the child to the entry.
     * pagerFinalHor is set to the target first, so the resulting onPageSelected sees no page
     * change and keeps idSpreadSeleccionado; it then clears eligioIrA and moves the gallery to the
     * entry.
     */
    public void irAPagina(final int id_spread) {
        this.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                idSpreadSeleccionado = id_spread;
                Spreed sp = getSpreedById(id_spread);
                System.out.println("Ir al spreed " + sp);

                // An unknown id yields {0, 0}, the first page.
                int[] index = getPositionByIdSPreadIndex(id_spread);
                // The page already shown selects no page, so no onPageSelected would clear it.
                eligioIrA = pager.getCurrentItem() != index[0];
                System.out.println("Cambiando a la pagina del idSpread " + id_spread +" indice del paginador : " + index);



                pagerFinalHor = index[0];
                pager.destroyDrawingCache();
                pager.setCurrentItem(pagerFinalHor, true);

                try {
                    System.out.println("Mandando posicion en hijos " + Arrays.toString(index));
                    ViewGroup pagina = (ViewGroup) pager.findViewWithTag(pager.getCurrentItem());
                    if(pagina != null) {
                        if (pagina instanceof MyViewPager) {
                            MyViewPager hijo = (MyViewPager) pagina;
                            hijo.setCurrentItem(index[1], true);
                            System.out.println("Mandando posicion en hijos  ok");
                        }
                    }else
                        System.out.println("Es null");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Replaces the whole list from datos[listaImagenes] while keeping the selected id, then
     * redisplays through init(int). The lock covers one call; the re-posted call takes it again on
     * the UI thread.
     */
    public synchronized void actualizaLista(final HashMap datos) {
        // The adapters read the lists on the UI thread, so they are replaced there.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    actualizaLista(datos);
                }
            });
            return;
        }
        if (datos.containsKey(PROPERTY_LISTA)) {
            Object lista = datos.get(PROPERTY_LISTA);

            if (lista instanceof Object[]) {
                System.out.println("El idSeleccionado ant " + idSpreadSeleccionado );

                Object[] imagenes = (Object[]) lista;

                // Both lists are emptied before parsing, so the result holds only the new entries;
                // putImage refills listaOrigins.
                if (listaOrigins != null)
                    listaOrigins.clear();
                else
                    listaOrigins = new ArrayList<Spreed>();
                mList.clear();

                for (int j = 0; j < imagenes.length; j++) {
                    try {
                        System.out.println("-" + imagenes[j]);
                        HashMap entrada = (HashMap) imagenes[j];

                        Spreed spread = new Spreed();
                        spread.setId_spread(Integer.parseInt(entrada.get("id_spread").toString()));
                        spread.setPagina_final(Integer.parseInt(entrada.get("pagina_final").toString()));
                        spread.setPagina_inicial(Integer.parseInt(entrada.get("pagina_inicial").toString()));
                        spread.setUrl_imagen(entrada.get("url_imagen").toString());

                        spread.setFile_imagen(entrada.get("url_file").toString());
                        putImage(spread);

                    } catch (Exception ee) {
                        ee.printStackTrace();
                    }
                }
                System.out.println("El idSeleccionado des " + idSpreadSeleccionado);
                // Already on the UI thread here, so the runOnUiThread inside init(int) runs the
                // update at once.
                init(idSpreadSeleccionado);
            }

        }
    }

    /**
     * Applies the switch on the UI thread, and only when DataBaseHelper reports every image of
     * this list downloaded, since joined pages decode local files. Otherwise the request is
     * dropped without notice. Example: 10 images with 2 not downloaded gives 8 against 10, so
     * nothing changes.
     */
    public void cambiarvistaHorizontal(final boolean vista) {
        this.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DataBaseHelper db = new DataBaseHelper();

                int numeroS = db.getImagenes(getActivity().getApplicationContext(),idFolleto).size();

                int descargados = numeroS - db.getImagenesNoDown(getActivity().getApplicationContext(), idFolleto).size();
                System.out.println("Cambio a horizontal Validando descarga completa " + numeroS + " vs " + descargados );

                if(numeroS == descargados){
                    vistaHorizontal = vista;
                    System.out.println("Cambiando horizontal " + vistaHorizontal);
                    ((ImageAdapter)pager.getAdapter()).setHorizontal(vistaHorizontal);
                    ((ImageAdapter)pager.getAdapter()).notifyDataSetChanged();
                }
            }
        });
    }



    /**
     * Stores script functions by key: click, clicklong, before (fired on anterior), after (fired
     * on siguiente), memoryError and focused. Missing keys and non-function values leave the
     * earlier callback in place.
     */
    public void registrerCallBacks(HashMap options) {
        if(options.containsKey("click")){
            Object ob= options.get("click");
            if(ob instanceof KrollFunction){
                functionClick =(KrollFunction)ob;
            }
        }
        if(options.containsKey("clicklong")){
            Object ob= options.get("clicklong");
            if(ob instanceof KrollFunction){
                functionClickLong =(KrollFunction)ob;
            }
        }
        if(options.containsKey("before")){
            Object ob= options.get("before");
            if(ob instanceof KrollFunction){
                functionLeft =(KrollFunction)ob;
            }
        }
        if(options.containsKey("after")){
            Object ob= options.get("after");
            if(ob instanceof KrollFunction){
                functionRight =(KrollFunction)ob;
            }
        }
        if(options.containsKey("memoryError")){
            Object ob= options.get("memoryError");
            if(ob instanceof KrollFunction){
                functionErrorMemory =(KrollFunction)ob;
            }
        }
        if(options.containsKey("focused")){
            Object ob= options.get("focused");
            if(ob instanceof KrollFunction){
                functionFocused =(KrollFunction)ob;
            }
        }
    }


    /**
     * Calls the callback matching evento, ignoring case, with details of the selected entry; any
     * other name, or an unregistered callback, calls nothing. The entry is looked up by id in
     * listaOrigins, then in mList, and otherwise the first entry of listaOrigins is used.
     */
    public void sendSuccessEvent(String evento) {
        Spreed spread = getSpreedById(idSpreadSeleccionado);
        // After freespace the spreads are only in mList, which the pages still show.
        if (spread == null && listaOrigins == null)
            spread = mList.get(getPositionByIdSPread(idSpreadSeleccionado));

        if (spread  == null)
            spread = listaOrigins.get(0);

        System.out.println("El idSpread que se esta mostrando es " + idSpreadSeleccionado + " " + spread.toString());
        // The event keys are fixed for script use: messaje is always "ok", and position repeats
        // pagina_inicial.
        HashMap event = new HashMap();
        event.put("messaje", "ok");
        event.put("id_spread", spread.getId_spread());
        event.put("pagina_inicial", spread.getPagina_inicial());
        event.put("imagenActual", spread.getUrl_imagen());
        event.put("position", spread.getPagina_inicial());

        if(evento.equalsIgnoreCase("click"))
            if (functionClick != null) {
                functionClick.call(getKrollObject(), event);
            }
        if(evento.equalsIgnoreCase("clicklong"))
            if (functionClickLong != null) {
                functionClickLong.call(getKrollObject(), event);
            }
        if(evento.equalsIgnoreCase("anterior"))
            if (functionLeft!= null) {
                functionLeft.call(getKrollObject(), event);
            }
        if(evento.equalsIgnoreCase("siguiente"))
            if (functionRight != null) {
                functionRight.call(getKrollObject(), event);
            }
        if(evento.equalsIgnoreCase("memoryError"))
            if (functionErrorMemory != null) {
                functionErrorMemory.call(getKrollObject(), event);
            }

        if(evento.equalsIgnoreCase("focused"))
            if (functionFocused != null) {
                functionFocused.call(getKrollObject(), event);
            }

    }

    /**
     * Resolves an entry to local files and appends it to listaOrigins; if anything throws, it
     * returns false without appending. The local path is the base directory (paquete or the app
     * GUID) joined to url_imagen with no separator added. The thumbnail path replaces every
     * img_grande in it with img_miniatura.
     */
    public boolean putImage(Spreed spread) {
        try {

            File imagenGrande = new File((!"".equals(paquete) ? paquete : TiApplication.getInstance().getAppGUID())+ spread.getUrl_imagen());
            File imagenPequena = new File(imagenGrande.getAbsolutePath().replace(img_grande, img_miniatura));

            // Already downloaded: the entry points at the local file, and at the local thumbnail
            // if it exists, otherwise at the full image.
            if (imagenGrande.exists()) {
                //Escenario de descarga una sola vez no vuelve a descargar
                spread.setUrl_imagen(imagenGrande.getAbsolutePath());
                if (imagenPequena.exists())
                    spread.setUrl_imagen_pequena(imagenPequena.getAbsolutePath());
                else
                    spread.setUrl_imagen_pequena(imagenGrande.getAbsolutePath());

                listaOrigins.add(spread);

            } else {
                //Agregando campos de archivos
                String urlPequena = spread.getFile_imagen().replace(img_grande,img_miniatura);
                spread.setUrl_imagen(spread.getFile_imagen());
                spread.setUrl_imagen_pequena(urlPequena);
                spread.setFile_imagen(imagenGrande.getAbsolutePath());
                spread.setFile_imagen_pequena(imagenPequena.getAbsolutePath());
                listaOrigins.add(spread);
            }

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /*Obteniendo un spreed por id concreto*/
    public Spreed getSpreedById(int idSpreed) throws NullPointerException {

        // Linear search of listaOrigins; returns the first match, or null when no entry has the id
        // or the list is null.
        if (listaOrigins != null) {

            for (int x = 0; x < listaOrigins.size(); x++) {
                if (listaOrigins.get(x).getId_spread() == idSpreed)
                    return listaOrigins.get(x);
            }
        }
        return null;
    }


    /**
     * Moves the gallery to the entry with the id and updates the counter on the UI thread; the
     * selection call is skipped when the gallery is already there.
     */
    public void recorreHorizontal(final int idSpread){
        this.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {


                System.out.println("Recorriendo hasta la pagina del idSpread " + idSpread);
                try {
                    int deberia =  getPositionByIdSPread(idSpread);
                    int currentS = gallery.getSelectedItemPosition();
                    System.out.println("La posicion que deberia ver en el gallery es " + (deberia ) +" actual " + (currentS));
                    if(deberia!=currentS)
                        gallery.setSelection(deberia, true);

                    textoCont.setText( (deberia+1) +" de " + mList.size() );

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * Index of the entry in mList; when no entry matches, it returns mList.size(), e.g. 5 for a
     * list of 5 entries.
     */
    public int getPositionByIdSPread(int idSpread){
        int indexNormal = 0;
        for(Spreed spreed : mList){
            if(spreed.getId_spread() == idSpread)
                break;
            indexNormal++;
        }

        return indexNormal;
    }

    /**
     * Maps an entry id to {page, child}: entry 0 and any unknown id give {0, 0}, odd index j gives
     * {(j+1)/2, 0}, and even j > 0 gives {j/2, 1}. Example: j = 3 gives {2, 0}, j = 4 gives {2,
     * 1}.
     */
    public int[] getPositionByIdSPreadIndex(int idSpread){
        int[] indices = {0,0};
        int indexNormal = 0;
        boolean isPar;
        int j = 0;
        for(j=0; j< mList.size();j++){
            isPar = (j%2==0);

            //Si es el primer elemento no se agrega su indice
            if(j == 0)
            {
                //No hay nada por hacer
            }else{
                //Se le agregaran los elementos cuando sean impares
                if(!isPar){
                    indexNormal++;
                    if(mList.get(j).getId_spread() == idSpread)
                        return new int[]{indexNormal,0};
                }else{
                    if(mList.get(j).getId_spread() == idSpread)
                        return new int[]{indexNormal,1};
                }
            }
        }
        return indices;
    }

    /*Obteniedo si o no la vista es horizontal*/
    public boolean getVistaHProp() {
        return vistaHorizontal;
    }
    /**
     * Changes only the shared flag; cambiarvistaHorizontal is what also rebuilds the pages.
     */
    public void setVistaHProp(boolean value) {
        vistaHorizontal = value;
    }
}
