/*
 * Tells the dependency-injection framework, by fully qualified class name, where injection applies
 * in the application. It does this by filling collections handed in through the methods it defines
 * on its AnnotationDatabase subclass. Three methods fill nested maps of annotation name to class
 * name to a set of member strings: injected fields (Inject and InjectView), provider methods
 * (Provides) and injected constructors. Two more methods fill flat sets: the classes that hold any
 * of those members, and the types that take part in binding. The object keeps no state of its own;
 * each method only adds or replaces entries in the collection it is given.
 */
import com.google.inject.AnnotationDatabase;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import roboguice.fragment.FragmentUtil;

public class AnnotationDatabaseImpl extends AnnotationDatabase
{
    /**
     * Adds field-injection entries. For each annotation it looks up the inner map, creating and
     * storing an empty one if absent, then puts one set of field names per class. A put replaces
     * any set already stored under that class name rather than merging with it.
     */
    public void fillAnnotationClassesAndFieldsNames (
        HashMap<String, Map<String, Set<String>>> mapAnnotationToMapClassWithInjectionNameToFieldSet)
    {
        // Both locals are reassigned for every annotation and class, so their null starting values
        // are always overwritten before use.
        Map<String, Set<String>> mapClassWithInjectionNameToFieldSet = null;
        Set<String> fieldNameSet = null;
        
        // Under the Inject key, nine presenter classes each get mRestManager and LoginActivity
        // gets mUser.
        mapClassWithInjectionNameToFieldSet = mapAnnotationToMapClassWithInjectionNameToFieldSet.get ("com.google.inject.Inject");
        if (mapClassWithInjectionNameToFieldSet == null)
        {
            mapClassWithInjectionNameToFieldSet = new HashMap<> ();
            mapAnnotationToMapClassWithInjectionNameToFieldSet.put ("com.google.inject.Inject", mapClassWithInjectionNameToFieldSet);
        }
        // A fresh set is made before each put so no two classes share one set object; reusing a
        // single set would make a later add appear under every class already stored.
        fieldNameSet = new HashSet<> ();
        fieldNameSet.add ("mRestManager");
        mapClassWithInjectionNameToFieldSet.put ("com.jaltatec.android.staples.bl.implementers.CommentPresenter", fieldNameSet);
        fieldNameSet = new HashSet<> ();
        fieldNameSet.add ("mRestManager");
        mapClassWithInjectionNameToFieldSet.put ("com.jaltatec.android.staples.bl.implementers.WOBriefPresenter", fieldNameSet);
        fieldNameSet = new HashSet<> ();
        fieldNameSet.add ("mRestManager");
        mapClassWithInjectionNameToFieldSet.put ("com.jaltatec.android.staples.bl.implementers.DashboardPresenter", fieldNameSet);
        fieldNameSet = new HashSet<> ();
        fieldNameSet.add ("mRestManager");
        mapClassWithInjectionNameToFieldSet.put ("com.jaltatec.android.staples.bl.implementers.StorePresenter", fieldNameSet);
        fieldNameSet = new HashSet<> ();
        fieldNameSet.add ("mRestManager");
        mapClassWithInjectionNameToFieldSet.put ("com.jaltatec.android.staples.bl.implementers.NTEPresenter", fieldNameSet);
        fieldNameSet = new HashSet<> ();
        fieldNameSet.add ("mRestManager");
        mapClassWithInjectionNameToFieldSet.put ("com.jaltatec.android.staples.bl.implementers.InvoicePresenter", fieldNameSet);
        fieldNameSet = new HashSet<> ();
        fieldNameSet.add ("mUser");
        mapClassWithInjectionNameToFieldSet.put ("com.jaltatec.android.staples.rs.activities.LoginActivity", fieldNameSet);
        fieldNameSet = new HashSet<> ();
        fieldNameSet.add ("mRestManager");
        mapClassWithInjectionNameToFieldSet.put ("com.jaltatec.android.staples.bl.implementers.UserPresenter", fieldNameSet);
        fieldNameSet = new HashSet<> ();
        fieldNameSet.add ("mRestManager");
        mapClassWithInjectionNameToFieldSet.put ("com.jaltatec.android.staples.bl.implementers.ETAPresenter", fieldNameSet);
        fieldNameSet = new HashSet<> ();
        fieldNameSet.add ("mRestManager");
        mapClassWithInjectionNameToFieldSet.put ("com.jaltatec.android.staples.bl.implementers.ClosePresenter", fieldNameSet);

        // LoginActivity is listed again here, but in this second inner map, so its view fields sit
        // beside its mUser entry rather than overwriting it.
        mapClassWithInjectionNameToFieldSet = mapAnnotationToMapClassWithInjectionNameToFieldSet.get ("roboguice.inject.InjectView");
        if (mapClassWithInjectionNameToFieldSet == null)
        {
            mapClassWithInjectionNameToFieldSet = new HashMap<> ();
            mapAnnotationToMapClassWithInjectionNameToFieldSet.put ("roboguice.inject.InjectView", mapClassWithInjectionNameToFieldSet);
        }
        // All five view fields of LoginActivity go into one set, stored with a single put.
        fieldNameSet = new HashSet<> ();
        fieldNameSet.add ("mUsernameView");
        fieldNameSet.add ("mSplashImageView");
        fieldNameSet.add ("mLoginFormView");
        fieldNameSet.add ("mPasswordView");
        fieldNameSet.add ("mSignInButton");
        mapClassWithInjectionNameToFieldSet.put ("com.jaltatec.android.staples.rs.activities.LoginActivity", fieldNameSet);

    }        

    /**
     * Adds provider-method entries with the same get-or-create pattern. Each entry is the method
     * name followed by its parameter types, joined by colons; here provideSharedPreferences takes
     * one Application parameter and is recorded for AppModule.
     */
    public void fillAnnotationClassesAndMethods (
        HashMap<String, Map<String, Set<String>>> mapAnnotationToMapClassWithInjectionNameToMethodsSet)
    {
        Map<String, Set<String>> mapClassWithInjectionNameToMethodSet = null;
        Set<String> methodSet = null;
        
        mapClassWithInjectionNameToMethodSet = mapAnnotationToMapClassWithInjectionNameToMethodsSet.get ("com.google.inject.Provides");
        if (mapClassWithInjectionNameToMethodSet == null)
        {
            mapClassWithInjectionNameToMethodSet = new HashMap<> ();
            mapAnnotationToMapClassWithInjectionNameToMethodsSet.put ("com.google.inject.Provides", mapClassWithInjectionNameToMethodSet);
        }
        methodSet = new HashSet<> ();
        methodSet.add ("provideSharedPreferences:android.app.Application");
        mapClassWithInjectionNameToMethodSet.put ("com.jaltatec.android.staples.AppModule", methodSet);

    }        

    /**
     * Adds injected-constructor entries under the Inject key of the map passed in. Each string
     * starts with <init>, the JVM name for a constructor, followed by colon-separated parameter
     * types. Every presenter here is therefore listed with a two-argument constructor taking a
     * Context and its matching view manager.
     */
    public void fillAnnotationClassesAndConstructors (
        HashMap<String, Map<String, Set<String>>> mapAnnotationToMapClassWithInjectionNameToConstructorsSet)
    {
        Map<String, Set<String>> mapClassWithInjectionNameToConstructorSet = null;
        Set<String> constructorSet = null;
        
        // If this map already holds an Inject entry, classes under it are kept unless a presenter
        // of the same name is put again, which replaces that class's set.
        mapClassWithInjectionNameToConstructorSet = mapAnnotationToMapClassWithInjectionNameToConstructorsSet.get ("com.google.inject.Inject");
        if (mapClassWithInjectionNameToConstructorSet == null)
        {
            mapClassWithInjectionNameToConstructorSet = new HashMap<> ();
            mapAnnotationToMapClassWithInjectionNameToConstructorsSet.put ("com.google.inject.Inject", mapClassWithInjectionNameToConstructorSet);
        }
        constructorSet = new HashSet<> ();
        constructorSet.add ("<init>:android.content.Context:com.jaltatec.android.staples.rs.viewmangers.CommentViewManager");
        mapClassWithInjectionNameToConstructorSet.put ("com.jaltatec.android.staples.bl.implementers.CommentPresenter", constructorSet);
        constructorSet = new HashSet<> ();
        constructorSet.add ("<init>:android.content.Context:com.jaltatec.android.staples.rs.viewmangers.WOBriefViewManager");
        mapClassWithInjectionNameToConstructorSet.put ("com.jaltatec.android.staples.bl.implementers.WOBriefPresenter", constructorSet);
        constructorSet = new HashSet<> ();
        constructorSet.add ("<init>:android.content.Context:com.jaltatec.android.staples.rs.viewmangers.DashboardViewManager");
        mapClassWithInjectionNameToConstructorSet.put ("com.jaltatec.android.staples.bl.implementers.DashboardPresenter", constructorSet);
        constructorSet = new HashSet<> ();
        constructorSet.add ("<init>:android.content.Context:com.jaltatec.android.staples.rs.viewmangers.StoreViewManager");
        mapClassWithInjectionNameToConstructorSet.put ("com.jaltatec.android.staples.bl.implementers.StorePresenter", constructorSet);
        constructorSet = new HashSet<> ();
        constructorSet.add ("<init>:android.content.Context:com.jaltatec.android.staples.rs.viewmangers.NTEViewManager");
        mapClassWithInjectionNameToConstructorSet.put ("com.jaltatec.android.staples.bl.implementers.NTEPresenter", constructorSet);
        constructorSet = new HashSet<> ();
        constructorSet.add ("<init>:android.content.Context:com.jaltatec.android.staples.rs.viewmangers.InvoiceViewManager");
        mapClassWithInjectionNameToConstructorSet.put ("com.jaltatec.android.staples.bl.implementers.InvoicePresenter", constructorSet);
        constructorSet = new HashSet<> ();
        constructorSet.add ("<init>:android.content.Context:com.jaltatec.android.staples.rs.viewmangers.UserViewManager");
        mapClassWithInjectionNameToConstructorSet.put ("com.jaltatec.android.staples.bl.implementers.UserPresenter", constructorSet);
        constructorSet = new HashSet<> ();
        constructorSet.add ("<init>:android.content.Context:com.jaltatec.android.staples.rs.viewmangers.ETAViewManager");
        mapClassWithInjectionNameToConstructorSet.put ("com.jaltatec.android.staples.bl.implementers.ETAPresenter", constructorSet);
        constructorSet = new HashSet<> ();
        constructorSet.add ("<init>:android.content.Context:com.jaltatec.android.staples.rs.viewmangers.CloseViewManager");
        mapClassWithInjectionNameToConstructorSet.put ("com.jaltatec.android.staples.bl.implementers.ClosePresenter", constructorSet);

    }        

    /**
     * Lists every class that appears as a key in the field, method and constructor maps above: the
     * nine presenters, LoginActivity and AppModule, eleven in all. A class added to any of those
     * maps should be added here too, or this set no longer matches them.
     */
    public void fillClassesContainingInjectionPointSet (
        HashSet<String> classesContainingInjectionPointsSet)
    {   
        classesContainingInjectionPointsSet.add ("com.jaltatec.android.staples.bl.implementers.CommentPresenter");
        classesContainingInjectionPointsSet.add ("com.jaltatec.android.staples.bl.implementers.WOBriefPresenter");
        classesContainingInjectionPointsSet.add ("com.jaltatec.android.staples.bl.implementers.DashboardPresenter");
        classesContainingInjectionPointsSet.add ("com.jaltatec.android.staples.bl.implementers.StorePresenter");
        classesContainingInjectionPointsSet.add ("com.jaltatec.android.staples.bl.implementers.NTEPresenter");
        classesContainingInjectionPointsSet.add ("com.jaltatec.android.staples.rs.activities.LoginActivity");
        classesContainingInjectionPointsSet.add ("com.jaltatec.android.staples.bl.implementers.InvoicePresenter");
        classesContainingInjectionPointsSet.add ("com.jaltatec.android.staples.bl.implementers.UserPresenter");
        classesContainingInjectionPointsSet.add ("com.jaltatec.android.staples.bl.implementers.ETAPresenter");
        classesContainingInjectionPointsSet.add ("com.jaltatec.android.staples.AppModule");
        classesContainingInjectionPointsSet.add ("com.jaltatec.android.staples.bl.implementers.ClosePresenter");

    }        

    /**
     * Lists the types involved in binding. It includes every parameter type named in the method
     * and constructor entries (Context, Application and the nine view managers), plus further
     * framework, view and application types. Duplicates are ignored because the argument is a
     * HashSet.
     */
    public void fillBindableClasses (
        HashSet<String> injectedClasses)
    {
        injectedClasses.add ("com.jaltatec.android.staples.rs.viewmangers.DashboardViewManager");
        injectedClasses.add ("android.content.Context");
        injectedClasses.add ("com.jaltatec.android.staples.rs.viewmangers.CloseViewManager");
        injectedClasses.add ("com.jaltatec.android.staples.dl.managers.RestManager");
        injectedClasses.add ("com.jaltatec.android.staples.rs.viewmangers.NTEViewManager");
        injectedClasses.add ("android.widget.ImageView");
        injectedClasses.add ("com.jaltatec.android.staples.rs.viewmangers.WOBriefViewManager");
        injectedClasses.add ("com.jaltatec.android.staples.rs.viewmangers.UserViewManager");
        injectedClasses.add ("com.jaltatec.android.staples.models.user.User");
        injectedClasses.add ("com.jaltatec.android.staples.rs.viewmangers.InvoiceViewManager");
        injectedClasses.add ("com.jaltatec.android.staples.rs.customviews.PaperButton");
        injectedClasses.add ("android.app.Application");
        injectedClasses.add ("android.view.View");
        injectedClasses.add ("com.jaltatec.android.staples.rs.viewmangers.ETAViewManager");
        injectedClasses.add ("com.jaltatec.android.staples.rs.viewmangers.CommentViewManager");
        injectedClasses.add ("com.jaltatec.android.staples.rs.viewmangers.StoreViewManager");
        injectedClasses.add ("com.jaltatec.android.staples.rs.customviews.FloatingEditText");
        // Each FragmentManager type is added only when its matching FragmentUtil flag is true, so
        // the set names a fragment manager only for the fragment flavour that flag reports.
        if (FragmentUtil.hasNative)
	    injectedClasses.add ("android.app.FragmentManager");
        if (FragmentUtil.hasSupport)
	    injectedClasses.add ("android.support.v4.app.FragmentManager");

    }        

}
