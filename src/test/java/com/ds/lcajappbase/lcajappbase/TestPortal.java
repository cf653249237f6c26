package com.ds.lcajappbase.lcajappbase;

import java.io.File;

import com.dassault_systemes.catjsystem.CATSession;

import lcaportal.PortalModel;

/** Test helper: a fresh sample model and a session of a user on it, as the example starts them. */
public class TestPortal
{
    public static CATSession session(String user, String installPath)
    {
        PortalModel.load(new File("stubs/model.xml"));
        CATSession session = new CATSession(PortalModel.logon(user));
        session.getEnv().setValue("CATInstallPath", installPath);
        return session;
    }
}
