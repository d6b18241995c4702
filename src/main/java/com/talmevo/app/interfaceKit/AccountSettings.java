/*
 * Holds two account flags and a context string, with a copy constructor behind deepCopy. Every
 * field is a primitive or a String, so copying field by field gives an independent object.
 */
package com.talmevo.app.interfaceKit;

public class AccountSettings implements DeepCopyable<AccountSettings> {

	public boolean noUserNameRequired = false; //default false
	public boolean noSignUpView = false; //default false
    public String context = ""; //default empty
 
    public AccountSettings(){
    }
	
    public AccountSettings(AccountSettings other){
        this.noUserNameRequired = other.noUserNameRequired;
        this.noSignUpView = other.noSignUpView;
        this.context = other.context;
    }
    
    public AccountSettings deepCopy(){
        return new AccountSettings(this);
    }
}
