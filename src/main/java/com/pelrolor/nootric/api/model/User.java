/*
 * Holds one account's profile, settings, consent flags, weight tracking and group membership as
 * public fields that callers read and write directly. Most values are stored as strings, including
 * numeric ones such as weight, height and age. Every field has an object type, so an unset field
 * is null rather than zero or false. isRegistered decides from six of these fields whether the
 * profile is complete, and toString renders most of the fields as text.
 */
package com.pelrolor.nootric.api.model;

import java.util.Date;

public class User {

    /**
     * Boxed, so an absent id stays null, and comparing two ids with == tests identity rather than
     * value.
     */
    public Integer user_id;
    public String password;
    public String email;
    public Date registered_date;
    public String profile_image;
    public String first_name;
    public String last_name;
    public String gender;
    public Date dob;
    public String contact_no;
    public String user_type;
    public String firebase_id;
    public String physical_activity;
    public String objective;
    /**
     * Weight, height and age are text, so any arithmetic on them needs parsing first. isRegistered
     * only checks them for null, not for a parsable number.
     */
    public String weight;
    public String height;
    public String age;
    public String is_premium;
    public Boolean has_chat;
    public String unit_system;

    public String is_email_verified;
    public String is_email_consented;
    public Boolean has_study;
    public Integer guest;
    public String test_ab;
    public String status;
    public String mode;

    public Integer diet_plan_id;
    public String diet_plan_name;
    public String payment_plan_sku;

    public UserProgram program;

    public Integer conditions_accepted;

    public String user_country;
    public String app_country;
    public String timezone;
    public String language;
    public String user_level;
    public String currency;
    public String source;

    /**
     * reference_weight, reference_date and reference_imc belong together as one set, and
     * current_date and current_imc form a second pair. The imc values are strings like the other
     * measurements.
     */
    public String reference_weight;
    public Date reference_date;
    public String reference_imc;
    public Date current_date;
    public String current_imc;

    /**
     * The group fields are separate nullable values, and nothing in this class keeps group_name
     * consistent with group_id.
     */
    public Integer group_id;
    public String group_name;
    public Integer group_data_exchange;
    public String group_insurance_num;
    public String group_postal_code;
    public String group_referral_name;
    public String group_partner_id;
    public String group_identity_card;

    public Boolean is_eu_user;

    public String email_marketing_consented;

    /**
     * Creates a user with every field null; the object is then filled by assigning its public
     * fields.
     */
    public User()
    {
    }

    /**
     * Returns true only when gender, height, weight, reference_weight, objective and age are all
     * non-null. An empty string counts as present. Example: a user with everything set except age
     * gets false. Other fields, such as email or user_id, play no part.
     */
    public boolean isRegistered ()
    {
        return gender != null && height != null && weight != null && reference_weight != null && objective != null && age != null;
    }


    /**
     * Lists the fields as name=value pairs, quoting string fields and printing the boxed, Date and
     * program values bare, with null printed as "null". is_eu_user and email_marketing_consented
     * do not appear in the output.
     */
    @Override
    public String toString() {
        return "User{" +
                "user_id=" + user_id +
                ", password='" + password + '\'' +
                ", email='" + email + '\'' +
                ", registered_date=" + registered_date +
                ", profile_image='" + profile_image + '\'' +
                ", first_name='" + first_name + '\'' +
                ", last_name='" + last_name + '\'' +
                ", gender='" + gender + '\'' +
                ", dob=" + dob +
                ", contact_no='" + contact_no + '\'' +
                ", user_type='" + user_type + '\'' +
                ", firebase_id='" + firebase_id + '\'' +
                ", physical_activity='" + physical_activity + '\'' +
                ", objective='" + objective + '\'' +
                ", weight='" + weight + '\'' +
                ", height='" + height + '\'' +
                ", age='" + age + '\'' +
                ", is_premium='" + is_premium + '\'' +
                ", has_chat=" + has_chat +
                ", unit_system='" + unit_system + '\'' +
                ", is_email_verified='" + is_email_verified + '\'' +
                ", is_email_consented='" + is_email_consented + '\'' +
                ", has_study=" + has_study +
                ", guest=" + guest +
                ", test_ab='" + test_ab + '\'' +
                ", status='" + status + '\'' +
                ", mode='" + mode + '\'' +
                ", diet_plan_id=" + diet_plan_id +
                ", diet_plan_name='" + diet_plan_name + '\'' +
                ", payment_plan_sku='" + payment_plan_sku + '\'' +
                ", program=" + program +
                ", group_id=" + group_id +
                ", group_name='" + group_name + '\'' +
                ", group_data_exchange=" + group_data_exchange +
                ", conditions_accepted=" + conditions_accepted +
                ", user_country='" + user_country + '\'' +
                ", app_country='" + app_country + '\'' +
                ", timezone='" + timezone + '\'' +
                ", language='" + language + '\'' +
                ", user_level='" + user_level + '\'' +
                ", currency='" + currency + '\'' +
                ", source='" + source + '\'' +
                ", reference_weight='" + reference_weight + '\'' +
                ", reference_date=" + reference_date +
                ", reference_imc='" + reference_imc + '\'' +
                ", current_date=" + current_date +
                ", current_imc='" + current_imc + '\'' +
                ", group_insurance_num='" + group_insurance_num + '\'' +
                ", group_postal_code='" + group_postal_code + '\'' +
                ", group_referral_name='" + group_referral_name + '\'' +
                ", group_partner_id='" + group_partner_id + '\'' +
                ", group_identity_card='" + group_identity_card + '\'' +
                '}';
    }
}
