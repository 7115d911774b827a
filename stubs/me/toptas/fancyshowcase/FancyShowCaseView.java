// Stand-in for FancyShowCaseView of the fancyshowcase library (the app only declares fields of this type).
package me.toptas.fancyshowcase;

public class FancyShowCaseView {
}
