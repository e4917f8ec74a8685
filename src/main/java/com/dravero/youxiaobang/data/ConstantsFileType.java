/*
 * Comma-separated lists of accepted image and document types, mixing MIME types with bare
 * extensions.
 */
package com.dravero.youxiaobang.data;

public interface ConstantsFileType {
    String IMG = "image/png,jpg,image/jpeg,bmp,tif,gif,JPG,PNG,JPEG,BMP,TIF,GIF";
    String OFFICE = "doc,docx,xls,xlsx,pdf,txt,gif,mp4,pptx,rar,zip,h,tiff,ppt,text/plain,ai,ico,csv";

}
