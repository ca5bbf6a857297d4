/*
 * Shows a grid of photo thumbnails bundled in the app's assets, opens a detail screen when one is
 * tapped, and offers a long-press menu to set a photo as wallpaper or to share it. onCreate sizes
 * the thumbnails to the screen, builds the RecyclerView with ThumbnailAdapter, and registers a
 * receiver that confirms wallpaper changes. A wallpaper request first passes a storage permission
 * check (onContextItemSelected, onRequestPermissionsResult) and then reaches applyWallpaper.
 * applyWallpaper either streams the asset straight to WallpaperManager or copies it into the
 * public Pictures folder and hands its MediaStore URI to a chooser. The wallpaperPending flag
 * links whoever sets the wallpaper to the receiver, and pendingItemId carries the chosen position
 * across the permission request.
 */
package com.jalsaro.modifikasimotorkontes;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Gallery117131 extends AndromoActivity
{
   //adapter for thumbnail entries
   ThumbnailAdapter adapter;

   private int selectedIndex  = -1; //"invalid" position field 
   
   /**
    * Read once when the activity instance is built, so a later change to the setting only takes
    * effect in a new instance; it gates the context menu entry, the menu handler and
    * applyWallpaper.
    */
   private boolean wallpaperAllowed = (!AdPrefs.isWallpaperDisabled());
   /**
    * Never reassigned here, so the Share entry is always offered.
    */
   private boolean shareAllowed = true;
   
   /**
    * Set just before this activity writes a wallpaper and cleared by the receiver or on failure,
    * so only wallpaper changes this screen asked for produce the success toast.
    */
   private boolean wallpaperPending = false;
   

   /**
    * -1 marks "not fetched yet", so onCreate asks LayoutUtils for the spacing only once per
    * instance.
    */
   int itemSpacing = -1;
   
   /**
    * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired or
    * unregisterReceiver throws.
    */
   private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

   /**
    * Both values are computed in onCreate before the adapter exists, and every ThumbnailHolder
    * constructor reads thumbSize for its square layout params.
    */
   private int thumbSize = 0; 
   private int columnCount = 0; 
   /**
    * 0 selects a vertical list, 1 a grid with spacing decoration, and any other value falls back
    * to the list.
    */
   private int layoutMode = 1; //default everything to grid view
   
   //confirms a pending wallpaper change to the user
   private final class WallpaperReceiver extends BroadcastReceiver {
      
      @Override
      public final void onReceive(Context context, Intent intent) {
         // ACTION_WALLPAPER_CHANGED also arrives when another app changes the wallpaper; the flag
         // check keeps that from showing this screen's success message.
         if(wallpaperPending == true) {
            Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
            wallpaperPending = false;
         } else {
            //do nothing 
         }
      }
      
   }
   
   /**
    * Static, so one helper is shared by every instance of this activity.
    */
   private static AndromoActivity.ParentHelper parentChecker = new AndromoActivity.ParentHelper();

   private Uri copyAssetToGallery(int targetPosition, boolean isWallpaper) {
      Uri resultUri = null;
      File resultFile = null;
      String assetFilePath = getAssetPath(targetPosition);
      String displayName = ""; //file name used for the copy
      String suffix = ".jpg"; //default to JPG
      if(assetFilePath != "") {
         Uri assetUri = Uri.parse(assetFilePath);
         if(assetUri != null) {
            displayName = assetUri.getLastPathSegment();
            // The suffix runs from the last dot, e.g. last segment "bike.png" gives ".png".
            suffix = displayName.substring(displayName.lastIndexOf("."));

            // For a wallpaper only the extension is kept, so "bike.png" becomes "wallpaper" +
            // ".png", later made unique as wallpaper1.png and so on.
            if(isWallpaper) {
               if((displayName == null) || "".equals(displayName)) {
                  displayName = "wallpaper";
                  suffix = ".jpg";
               } else {
                  suffix = displayName.substring(displayName.lastIndexOf("."));
                  displayName = "wallpaper";
               }
           } else {
               if((displayName == null) || "".equals(displayName)) {
                  displayName = "image";
                  suffix = ".jpg";
               } else {
                  //do nothing...
               }
            }
            
            //create neccesary path for item on storage card.
            String parentPath = "";
            File parentDirectory = null;
            // From API 8 the standard public Pictures directory is used; older releases build the
            // same path by hand under the storage root.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) { 
               parentDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Modifikasi Motor Kontes");
            } else {
               parentDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES + File.separator + "Modifikasi Motor Kontes");
            }
               
            //create folder if not exist    
            if(!parentDirectory.exists()) {
               // If the folder cannot be made, opening the output stream later throws an
               // IOException, which the catch below handles.
               parentDirectory.mkdirs();
            }

            parentPath = parentDirectory.getAbsolutePath();
            if(parentPath != null) {
               parentPath = uniqueFilePath(parentPath, displayName, suffix);    
               if(parentPath != null) {
                  resultUri = Uri.parse(parentPath);
                  if(resultUri != null) {
                     resultFile = new File(resultUri.getPath());
                  }
               }
            }
          
            if(resultFile != null) {
               try {
                  // openFd only works for assets stored uncompressed; otherwise it throws and the
                  // catch below deletes the target and shows the failure toast.
                  AssetFileDescriptor input = getResources().getAssets().openFd(assetFilePath);
                  //copy our asset to this shared folder
                  copyAssetToFile(input, resultFile); 
                  //scan mediastore so the picture shows on the gallery...
                  sendBroadcast(new Intent (Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, resultUri));
               } catch (IOException ioe) {
                  ioe.printStackTrace();
                  // A failed copy is removed and reported, so no partial file is offered.
                  resultFile.delete();
                  Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
               }
            }
         }
      }
      
      // resultUri is assigned before the copy runs, so it is returned whether or not the copy
      // succeeded; applyWallpaper checks that the file exists before inserting it into MediaStore.
      return resultUri;
   }
   
   /**
    * Maps a grid position to the asset path of the full photo, e.g. entry "a.jpg" gives
    * "Gallery117131/gallery_714812_245788_117131/a.jpg"; an empty entry gives "". The position
    * must be within the photo_files array or the lookup throws.
    */
   private String getAssetPath(int targetPosition) {
     String result = "";
     int arrayId = R.array.Gallery117131_photo_files;
     String[] assetFiles = this.getResources().getStringArray(arrayId);
     if(!"".equals(assetFiles[targetPosition])) {
        result = "Gallery117131/"+"gallery_714812_245788_117131"+"/"+assetFiles[targetPosition];
     } else {
     }
     
     return result; 
   }
   
   /**
    * Appends an increasing counter until no file of that name exists: with wallpaper.jpg and
    * wallpaper1.jpg present it returns ".../wallpaper2.jpg". The check and the later write are
    * separate steps.
    */
   private static String uniqueFilePath(final String parentPath,
   final String baseName, final String suffix) {
      int count = 0;
      String fileName = baseName + suffix;
      File file = new File(parentPath, fileName);
      while (file.exists()) {
         count++;
         fileName = baseName + count + suffix;
         file = new File(parentPath, fileName);
      }   
      return "file://" + parentPath + File.separator + fileName;
   }
   
   /**
    * Streams the asset into the output file in 8 KB chunks. Both streams are closed in the finally
    * block, and read, write and close errors are all rethrown to the caller.
    */
   private static void copyAssetToFile(AssetFileDescriptor input, File output) throws IOException {
      InputStream reader = null;
      BufferedOutputStream writer = null;
      try {
         byte[] buffer = new byte[8192];
         reader = new BufferedInputStream(input.createInputStream());
         writer = new BufferedOutputStream(new FileOutputStream(output));
         int length;
         while ((length = reader.read(buffer)) != -1) {
            writer.write(buffer, 0, length);
         }
      } catch (IOException ioe) {
         ioe.printStackTrace();
         throw ioe;
      } finally {
         // The reader is closed before the writer; if reader.close throws, the writer is not
         // closed here.
         try {
            if (reader != null) {
               reader.close();
            } else {
               //do nothing...
            }
            if (writer != null) {
               writer.close();
            } else {
               //do nothing...
            }
         } catch (IOException ioe) {
            ioe.printStackTrace();
            throw ioe;
         }
      }
   }
   
   /**
    * Sets the photo at the given position as wallpaper, but only while wallpaperAllowed. Below API
    * 9, unless WallpaperCompat asks for the chooser, it writes the asset straight through
    * WallpaperManager. Otherwise it copies the photo to shared storage, finds or creates its
    * MediaStore entry and offers a "set as" chooser.
    */
   private void applyWallpaper(int position) {
      if(wallpaperAllowed) {
         if((Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) && (!WallpaperCompat.useChooser())) {
            //set the wallpaper directly from the asset
            String assetFileName = getAssetPath(position);
            if(assetFileName != "") {
               try {
                  // Raised before setStream so the receiver, which may fire as soon as the
                  // wallpaper changes, sees the pending request.
                  wallpaperPending = true;
                  InputStream wallpaperIn = this.getResources().getAssets().open(assetFileName);
                  WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                  try {
                     wallpaperManager.setStream(wallpaperIn);
                  } finally {
                     wallpaperIn.close();
                  }
                  
                  // Called after setStream returns; its returned title is not used in this method.
                  getActivityTitleForAnalytics();
               } catch (IOException ioe) {
                  wallpaperPending = false;
                  Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
               }
            } else {
               //do nothing
            }
         } else {
            
            if(wallpaperAllowed) {
               String assetFileName = getAssetPath(position);
               if(assetFileName != "") {
                  //get a file URI for this file 
                  Uri fileUri = copyAssetToGallery(position, wallpaperAllowed);
                  Uri mediaUri = null;
                  File sharedFile = new File(fileUri.getPath());
                  String filePath = sharedFile.getAbsolutePath();
                  // Looks up an existing MediaStore row by absolute file path so the chooser gets
                  // a content URI instead of a file path.
                  Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] {MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA+"=? ", new String[] {filePath}, null);
                  if ((cursor != null) && (cursor.moveToFirst())) {
                     int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                     mediaUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                 } else {
                    // The scan broadcast sent during the copy may not have been processed yet, so
                    // a row is inserted directly when the file exists but has no entry.
                    if (sharedFile.exists()) {
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.DATA, filePath);
                        mediaUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    } else {
                       //do nothing
                    }
                 }
                 if (cursor != null) {
                    cursor.close();
                 }
                       
                 String mimeType = "image/*";
                 if(mediaUri != null) {
                    Intent wallpaperSetterIntent;
                    
                    // ACTION_ATTACH_DATA with an image MIME type lists the apps that can use the
                    // picture, such as wallpaper setters; the chooser title comes from resources.
                    wallpaperSetterIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                    wallpaperSetterIntent.setDataAndType(mediaUri, mimeType);
                    wallpaperSetterIntent.putExtra("mimeType", mimeType);
                    String wallpaperSetterTitle = this.getString(R.string.set_as_chooser_title);
                    Intent wallpaperChooserIntent = Intent.createChooser(wallpaperSetterIntent, wallpaperSetterTitle);
                    // NEW_TASK lets the chooser start as its own task.
                    wallpaperChooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    
                    getActivityTitleForAnalytics();

                       try {
                          startActivity(wallpaperChooserIntent);
                       } catch (ActivityNotFoundException anfe) {
                          // When no app handles the chooser intent, WallpaperCompat's fallback is
                          // tried first, then a direct set from the asset stream like the
                          // pre-API-9 branch.
                          if (WallpaperCompat.hasFallback()) {
                              WallpaperCompat.openFallback(this);
                          } else {
                             try {
                                if(assetFileName != "") {
                                   try {
                                      wallpaperPending = true; 
                                      InputStream wallpaperIn = this.getResources().getAssets().open(assetFileName);
                                      WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                                      try {
                                         wallpaperManager.setStream(wallpaperIn);
                                      } finally {
                                         wallpaperIn.close();
                                      }
                                      getActivityTitleForAnalytics();
                                    } catch (IOException ioe) {
                                       wallpaperPending = false;
                                       Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                } else {
                                   //do nothing
                                }
                             } catch (NullPointerException npe) {
                                //do nothing ...
                             }
                       }
                    }
                 }
               }
            }
         }
      }
   }
   
   @Override
   protected void setContentView() {
      setContentView(R.layout.photo_index_main);
   }
   
   @Override
   protected boolean isParentReachable() {
      // The reachability check is delegated to the shared helper with the "material" key.
      return parentChecker.isReachable(this, "material");
   }
   
   @Override
   public String[] getParentClassNamesArray() {
      // The candidate parent activities come from the activity_000_classes string array resource.
      return this.getResources().getStringArray(R.array.activity_000_classes);
   }
   
   @Override
   protected String getActivityTypeForAnalytics() {
      return "Photo Index";
   }
   
   @Override
   protected String getActivityTitleForAnalytics() {
      return getString(R.string.Gallery117131_activity_title);
   }
   
   @Override
   protected boolean isDetailActivity() {
      //Don't detect screensize for the flag, this is not a detail activity.
      return false;
   }
   
   @Override
   protected boolean getHandleCustomWindowColor() {
      return false;
   }
   
   @Override
   protected boolean isToolbarEnabled() {
      return true;
   }
   
   /**
    * initialization method for your activity. 
    * @param savedInstanceState saved state of the activity, if any
    */
   @Override
   public void onCreate(Bundle savedInstanceState) {
      // Order matters: the receiver is registered, spacing and thumbnail size are computed, and
      // only then is the adapter created, because holder constructors read thumbSize.
      super.onCreate(savedInstanceState);
      
      //listen for wallpaper changes to confirm a pending wallpaper set
      final IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
      this.registerReceiver(wallpaperReceiver, wallpaperFilter);
      
      if (this.itemSpacing == -1) { //retrieve item spacing only once!
            this.itemSpacing = LayoutUtils.getItemSpacing(this);
            } else {
               //do nothing
            }
      
      this.setToolbarTitle(R.string.Gallery117131_activity_title);
                  
      this.recyclerView = findViewById(R.id.recycler);
      //size the thumbnails and columns to fit the screen width
      if (this.recyclerView != null) {
         final WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
         final Display d = wm.getDefaultDisplay(); 
         int thumbsAcrossShortSide = 3;
         // The thumbnail side starts at a third of the shorter screen side. Portrait 1080x1920
         // gives min(360, 640) = 360 and 3 columns.
         this.thumbSize = Math.min(d.getWidth() / thumbsAcrossShortSide, d.getHeight() / thumbsAcrossShortSide);
         this.columnCount = d.getWidth() / thumbSize;
         //round the column count up
         if (this.columnCount < (double)d.getWidth() / thumbSize) {
            this.columnCount += 1;
         }
         // The side is recomputed from the final column count so the columns fill the width
         // exactly, e.g. 1920/6 = 320.
         this.thumbSize = d.getWidth() / columnCount;
         
         // Declares that item changes never resize the RecyclerView itself, which spares it layout
         // passes.
         this.recyclerView.setHasFixedSize(true);
         switch (this.layoutMode)  {
             case 0:
                this.layoutManager = new LinearLayoutManager(this);
                break;
             case 1:
                this.layoutManager = new GridLayoutManager(this, columnCount);
                break;
             default:
                this.layoutManager = new LinearLayoutManager(this);
                break;
         }
         this.recyclerView.setLayoutManager(layoutManager);
         this.adapter = new ThumbnailAdapter(this);
         
         if(this.layoutMode == 1) {
            // Spacing decoration is added only in grid mode; the list layout gets none.
            this.recyclerView.addItemDecoration(new GridSpacingDecoration(this));
         }
         this.recyclerView.setAdapter(this.adapter);
      }
      
      //start loading an advert.
      LinearLayout adView = findViewById(R.id.contentAdLayout);
      // An ad banner is loaded into the contentAdLayout container.
      AdBanner.load(this, adView);
      
      }
   
   /**
    * The item id is the adapter position set in onCreateContextMenu; group 1 is the wallpaper
    * entry and group 3 is share. An id equal to NO_POSITION (-1) is passed to the superclass.
    */
   @Override
   public boolean onContextItemSelected(MenuItem item) {
      boolean handled = true;
      int itemId = item.getItemId();
      if (itemId != RecyclerView.NO_POSITION) {
         switch (item.getGroupId()) {
            case 1:
               if(wallpaperAllowed) {
                  // The request code and position are stored first, because the permission
                  // callback receives only the code and must know which photo to apply.
                  this.permissionRequestCode = 2;
                  this.pendingItemId = itemId;
                  // This branch runs when the permission is missing.
                  if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                     // Once the user has denied the request, Android reports that a rationale
                     // should be shown: a dialog explains why, and only its OK button sends the
                     // request.
                     if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        String rationale = getString(R.string.file_save_permission_request);
                        DialogInterface.OnClickListener permissionListener = new DialogInterface.OnClickListener() {
                           @Override
                           public final void onClick(DialogInterface dialog, int which) {
                              switch (which) {
                                 case DialogInterface.BUTTON_POSITIVE:
                                    ActivityCompat.requestPermissions(Gallery117131.this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                                    break;
                                 default:
                                    break;
                              }
                           }
                        };
                        new AlertDialog.Builder(this).setMessage(rationale).setPositiveButton(android.R.string.ok, permissionListener).setNegativeButton(android.R.string.cancel, permissionListener).create().show();
                        // Leaves the switch without requesting; the request happens only from the
                        // dialog's OK button.
                        break;
                     }
                     // Requests directly when no rationale is needed; the answer comes back
                     // through onRequestPermissionsResult with code 2.
                     ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                     break;
                  }
                  // Reached only when the storage permission is already granted.
                  applyWallpaper(this.pendingItemId);
               }
               break;
            case 2:
               break;
            case 3:
               if(shareAllowed) {
                  Intent shareChooserIntent;
                  if(shareAllowed) {
                     Intent shareIntent = new Intent(Intent.ACTION_SEND);
                     shareIntent.setType("image/jpeg");
                     String assetFileName = getAssetPath(itemId);
                     if(assetFileName != "") {
                        // The photo is shared by a content URI whose path is the asset path, so
                        // the receiving app reads it through the app's FileAssetProvider and no
                        // copy is written. The MIME type is fixed as JPEG.
                        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.jalsaro.modifikasimotorkontes.provider.FileAssetProvider/" + assetFileName));
                        shareChooserIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                     } else {
                        shareChooserIntent = null;
                     }
                  } else {
                     shareChooserIntent = null;
                  }
                  if(shareChooserIntent != null) {
                     startActivity(shareChooserIntent);
                  }
               }
               break;
            default:
               handled = super.onContextItemSelected(item);
               break;
         }
      } else {
         handled = super.onContextItemSelected(item);
      }
      return handled;
   }
   
   @Override
   public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
      switch (requestCode) {
         case 2:
            // grantResults is empty when the request is cancelled.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
               // Uses the position saved before the request, since the grid may have changed while
               // the system dialog was shown.
               applyWallpaper(this.pendingItemId);
            }
            break;
         default:
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            break;
      }
   }
   
   @Override
   public void onBackPressed() {
      super.onBackPressed();
   }
   
   @Override
   public boolean onCreateOptionsMenu(Menu menu) {
      return super.onCreateOptionsMenu(menu);
   }
   
   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      return super.onOptionsItemSelected(item);
   }
   
   @Override
   protected void onStart() {
      super.onStart();
   }
   
   @Override
   protected void onResume() {
      super.onResume();
   }
   
   @Override
   protected void onPause() {
      super.onPause();
   }
   
   @Override
   protected void onStop() {
      super.onStop();
   }
   
   @Override
   public void onDestroy() {
      super.onDestroy();
      // Matches the registration in onCreate.
      this.unregisterReceiver(wallpaperReceiver);
   }
   
   protected RecyclerView recyclerView;
   protected RecyclerView.LayoutManager layoutManager;
   
   //permissions handling
   int permissionRequestCode;
   /**
    * Grid position awaiting the storage permission; read by applyWallpaper after a grant.
    */
   private int pendingItemId;
   
   /**
    * adapter that will handle inflation of view that will hold the thumbnails of the photos.
    */
   public final class ThumbnailAdapter extends RecyclerView.Adapter {
      
      private final LayoutInflater inflater;
      
      private ImageCache imageCache = null;
      
      int indexArrayId = R.array.Gallery117131_photo_index_files;
      Resources resources = Gallery117131.this.getResources();
      /**
       * Field initializers run before the constructor and read the outer activity's resources.
       * Thumbnails come from photo_index_files while full images come from photo_files, so both
       * arrays must list the photos in the same order for a position to match.
       */
      String[] photoNames = resources.getStringArray(indexArrayId);
      
      private Context context; 
      
      // Constructor 
      public ThumbnailAdapter(Context context) {
         this.context = context;
         this.inflater = LayoutInflater.from(context);
         this.imageCache = ImageCache.getInstance(context);
      }
      @Override 
      public final int getItemCount() {   
         // The number of grid cells is the length of the thumbnail name array.
         return photoNames.length; 
      }

      //returns a view holder of an thumbnail entry. 
      @Override
      public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int viewType) {
         View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.index_grid_entry, viewGroup, false);
         return new ThumbnailHolder(itemView);
      }
      

      /**
       * 
       * fills in the data in the inflated thumbnail view. 
       * @param viewHolder object containing the inflated view
       * @param position the index to fill the viewholder
       */
      @Override
      public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
         //cast the view holder to our ThumbnailHolder.
         ThumbnailHolder thumbnailHolder = (ThumbnailHolder) viewHolder;
         if (thumbnailHolder != null) {
            if (thumbnailHolder.thumbnail != null) {
               //set thumbnail asset paths here
               final String assetPath = "Gallery117131"+"/gallery_714812_245788_117131"+"/"+photoNames[position];
               final ThumbnailLoadCallback loadCallback = new ThumbnailLoadCallback(thumbnailHolder.thumbnail, assetPath);
               
               //place the cache pointer to our given assetpath.
               thumbnailHolder.thumbnail.setTag(assetPath);
               
               //load the thumbnail bitmap. if cache does not have the image, load it asynchronously.
               BitmapDrawable thumbDrawable = this.imageCache.loadBitmap(assetPath, loadCallback);
               
               // A non-null result means a cache hit, so the image is shown immediately; otherwise
               // the callback receives it later.
               if(thumbDrawable != null) {
                  thumbnailHolder.thumbnail.setImageDrawable(thumbDrawable);
                  thumbnailHolder.thumbnail.setTag(null);
               } 
            }
         }
         
      }
      
      /**
       * view holder for a thumbnail; opens the photo on click and offers a context menu.
       */
      public final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
         ImageView thumbnail = null;
         
         public ThumbnailHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            // The long-press menu listener is attached only when at least one menu entry would
            // appear.
            if((wallpaperAllowed) || (shareAllowed)) {
               itemView.setOnCreateContextMenuListener(this);
            } else {
               //do nothing
            }
            this.thumbnail = itemView.findViewById(R.id.thumbnail);
            if (thumbnail != null) {
               //parse a layout params object, using the thumbnail Size field
               ViewGroup.LayoutParams thumbParams = new LinearLayout.LayoutParams(thumbSize, thumbSize);
               thumbnail.setLayoutParams(thumbParams);
            }
         }
         
         @Override
         public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
            //get position of the current item
            int position = this.getAdapterPosition();
            
            menu.setHeaderTitle(R.string.photo_context_menu_title);
            //add the wallpaper item, if allowed ...
            if(wallpaperAllowed) {
               menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
            }
            //add the Share menu item, if allowed ...
            if(shareAllowed) {
               menu.add(3, position, 0, R.string.photo_context_menu_share);
            } else {
               //do nothing ...
            }
         }
         
         @Override
         public final void onClick(View v) {
            // The adapter position is passed to the detail screen as "index_position".
            int position = this.getAdapterPosition();
            Intent newIntent = null;
            String detailClassName = "com.jalsaro.modifikasimotorkontes.Gallery117131_Content";
            Class detailClass = null;
            
            try {
               // The detail activity is looked up by name at run time; if the class is missing,
               // the tap does nothing.
               detailClass = Class.forName(detailClassName);
               newIntent = new Intent(Gallery117131.this, detailClass);
               // CLEAR_TOP reuses an existing detail activity in the back stack and removes the
               // activities above it instead of stacking another copy.
               newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
               newIntent.putExtra("index_position", position);
               DetailLauncher.launch(Gallery117131.this, newIntent);
            } catch (ClassNotFoundException cnfe) {
               //do nothing
            }
         }
      }
   }
}
