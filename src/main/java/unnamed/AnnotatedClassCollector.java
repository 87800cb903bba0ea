/*
 * Matches class-file annotations against the annotation class named in the options, then acts on
 * each match according to the requested print types. It either prints names at once or collects
 * class and package names in slash-separated form. checkTypeAnnotation and checkPackageAnnotation
 * each do nothing unless their element type was requested. isInsideAnnotatedClass then lets a
 * caller test whether a nested class lies inside a class that was already collected.
 */
package unnamed;

import com.android.dx.cf.attrib.BaseAnnotations;
import com.android.dx.cf.direct.DirectClassFile;
import com.android.dx.command.annotool.Main;
import com.android.dx.rop.annotation.Annotation;

import java.lang.annotation.ElementType;
import java.util.HashSet;
import java.util.Iterator;

public class AnnotatedClassCollector {
  public final Main.Arguments options;
  public HashSet<String> classNames = new HashSet<>();
  public HashSet<String> packageNames = new HashSet<>();

  public AnnotatedClassCollector(Main.Arguments options) {
    this.options = options;
  }

  public final void collectClass(DirectClassFile file) {
    Iterator iterator = this.options.printTypes.iterator();
    while(iterator.hasNext()) {
      Main.PrintType printType = (Main.PrintType) iterator.next();
      // Ordinal 0 prints the class name with slashes turned into dots, and ordinal 1 stores the
      // slash form for later nesting checks; other ordinals do nothing here.
      switch(printType.ordinal()) {
        case 0:
          String dottedName = file.getThisClass().getClassType().getClassName().replace('/', '.');
          System.out.println(dottedName);
          break;
        case 1:
          String className = file.getThisClass().getClassType().getClassName();
          this.classNames.add(className);
      }
    }
  }

  public static boolean isInsideAnnotatedClass(AnnotatedClassCollector collector, String className) {
    // Strips one '$' segment per pass and tests each enclosing name: for "a/B$C$D" it checks
    // "a/B$C", then "a/B", and returns false once no '$' remains.
    do {
      int dollarIndex = className.lastIndexOf(36);
      // A '$' at index 0 would leave an empty prefix, so it ends the search just as a missing '$'
      // does.
      if (dollarIndex <= 0) {
        return false;
      }

      className = className.substring(0, dollarIndex);
    } while(!collector.classNames.contains(className));

    return true;
  }

  public static void checkPackageAnnotation(AnnotatedClassCollector collector, DirectClassFile file, BaseAnnotations annotations) {
    if (collector.options.eTypes.contains(ElementType.PACKAGE)) {
      String className = file.getThisClass().getClassType().getClassName();
      int slashIndex = className.lastIndexOf(47);
      // Classes in the default package get an empty package name.
      String packageName = slashIndex == -1 ? "" : className.substring(0, slashIndex);
      Iterator annotationIterator = annotations.getAnnotations().getAnnotations().iterator();

      while(annotationIterator.hasNext()) {
        Annotation annotation = (Annotation)annotationIterator.next();
        String annotationClassName = annotation.getType().getClassType().getClassName();
        if (collector.options.aclass.equals(annotationClassName)) {
          Iterator printTypeIterator = collector.options.printTypes.iterator();

          while(printTypeIterator.hasNext()) {
            Main.PrintType printType = (Main.PrintType)printTypeIterator.next();
            // Ordinals 0 to 2 collect the package in slash form and ordinal 3 prints it dotted;
            // the set keeps one copy even when several annotations match.
            switch(printType.ordinal()) {
              case 0:
              case 1:
              case 2:
                collector.packageNames.add(packageName);
                break;
              case 3:
                System.out.println(packageName.replace('/', '.'));
            }
          }
        }
      }
    }

  }

  public static void checkTypeAnnotation(AnnotatedClassCollector collector, DirectClassFile file, BaseAnnotations annotations) {
    if (collector.options.eTypes.contains(ElementType.TYPE)) {
      Iterator annotationIterator = annotations.getAnnotations().getAnnotations().iterator();

      while(annotationIterator.hasNext()) {
        Annotation annotation = (Annotation)annotationIterator.next();
        String annotationClassName = annotation.getType().getClassType().getClassName();
        if (collector.options.aclass.equals(annotationClassName)) {
          collector.collectClass(file);
        }
      }
    }

  }
}
