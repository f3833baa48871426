package com.example.kstxservice.ui.book.entity;

/**
 * One entry of a book's table of contents, as BookUtil lists them. BookUtil only holds the list;
 * chapters come from the backend as BookCatalogueEntity.
 */
public class BookCatalogue {
}
