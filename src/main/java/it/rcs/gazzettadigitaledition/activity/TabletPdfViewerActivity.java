package it.rcs.gazzettadigitaledition.activity;

/**
 * Base TabletPdfViewerActivity per la visualizzazione dei pdf sui tablet
 *
 */
public class TabletPdfViewerActivity extends PdfViewerActivity {
}
