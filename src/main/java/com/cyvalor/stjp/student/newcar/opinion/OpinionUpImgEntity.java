package com.cyvalor.stjp.student.newcar.opinion;

/**
 * Type of OpinionModel's upload LiveData. Nothing fills it: the uploaded image address is read
 * from data and handed to OpinionView directly.
 */
public class OpinionUpImgEntity {
}
