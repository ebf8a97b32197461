<#import "/lib.ftl" as l>
<@l.page title="Resource video collections">
<@l.model/>
</@l.page>
